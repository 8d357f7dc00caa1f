/*
 * Stand-in for an Rx disposable (an outside library): something that can be stopped.
 */
package l.c.c;

public interface c_2 {
    void dispose();
}
