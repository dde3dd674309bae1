/*
 * Exposes one static, non-final integer identifier named secondaryId for other code.
 */
package app.resources.secondary;

public abstract class SecondaryIds {

    public static int secondaryId = 0x7f08009b;
}
