/*
 * Declares an empty public final class holding no fields or methods.
 */
package ch.search.android.search;

public final class SearchApp$$ExternalSyntheticApiModelOutline0 {

}
