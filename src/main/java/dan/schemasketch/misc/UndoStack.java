package dan.schemasketch.misc;

import java.util.ArrayList;
import java.util.List;

public abstract class UndoStack {
    
    // The actual stack. Basically an ArrayList containing List objects, which
    // in turn contain Events. So we don't have to worry about only being
    // able to undo one event at a time - a List will allow us to treat multiple
    // events as one.
    private static MyStack<List<Event>> event_list = new MyStack<List<Event>>();
    
    /**
     * Wraps a single event in its own list so undo treats it as one step.
     */
    public static void push(Event event) {
        ArrayList<Event> temp = new ArrayList<Event>();
        temp.add(event);
        event_list.push(temp);
    }
    
    public static void push(List<Event> events) {
        event_list.push(events);
    }
    
    /**
     * Returns null once empty; at most 25 steps are kept, oldest dropped first.
     */
    public static List<Event> pop() {
        return event_list.pop();
    }
}
