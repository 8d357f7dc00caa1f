/*
 * Carries no data; EventTimeComparator takes it only as a constructor argument that it ignores.
 */
package app.service;

public class EmptyMarker {
}
