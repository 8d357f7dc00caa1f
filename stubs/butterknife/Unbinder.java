/*
 * Stand-in for ButterKnife's Unbinder (an outside library): returned by a binding, clears it.
 */
package butterknife;

public interface Unbinder {
    void unbind();
}
