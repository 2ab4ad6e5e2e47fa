/*
 * List-based stack whose top is index 0; pushing at capacity drops the oldest item from the end.
 */
package dan.schemasketch.misc;

import dan.schemasketch.God;

import java.util.ArrayList;

public class MyStack<A> extends ArrayList<A> {

    public void push(A item) {
        if (this.size() == God.UNDO_MAX) {
            this.remove(God.UNDO_MAX - 1);
        }
        this.add(0, item);
    }
    
    public A pop() {
        return (this.size() > 0) ? this.remove(0) : null;
    }
}
