/*
 * Stand-in for an Rx composite disposable (an outside library): b(disposable) adds one, c()
 * disposes every added one and forgets them.
 */
package l.c.c;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public final List<c_2> disposables = new ArrayList<>();

    public void b(c_2 disposable) {
        disposables.add(disposable);
    }

    public void c() {
        for (c_2 disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }
}
