/*
 * Exposes one static, non-final integer identifier named primaryId.
 */
package app.resources.primary;

public abstract class PrimaryIds {

    public static int primaryId = 0x7f080098;
}
