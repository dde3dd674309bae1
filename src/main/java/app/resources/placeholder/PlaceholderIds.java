package app.resources.placeholder;

/**
 * Package-private and has no members, so nothing outside this package uses it.
 */
abstract class PlaceholderIds {

    // no public fields
}
