/*
 * Records one undoable action as an event type plus the affected schema object, with extra data
 * whose kind depends on the constructor used: a line segment, a pair of split edges, or an
 * original position with an end. Fields a constructor does not set stay null, so callers should
 * read only the getter that matches the event type.
 */
package dan.schemasketch.misc;

import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.LineSegment;
import dan.schemasketch.diagram.SchemaObject;
import dan.schemasketch.enums.End;
import dan.schemasketch.enums.EventType;

/**
 * Used to track undo. This project implements a stack-based undo capability;
 * Events are the objects used to record the intent and the data necessary
 * to undo an action.
 */
public class Event {
    private EventType e = null;
    private SchemaObject so = null;

    private LineSegment ls = null;
    
    /**
     * Set together with end, and only by the four-argument constructor.
     */
    private Point originalPosition = null;
    private End end = null;
    
    /**
     * Set only by the edge-pair constructor and returned by getSplitEdges.
     */
    private Pair<Edge, Edge> edges = null;
    
    public Event(EventType e, SchemaObject so) {
        this.e = e;
        this.so = so;
    }
    
    public Event(EventType e, SchemaObject so, LineSegment ls) {
        this.e = e;
        this.so = so;
        this.ls = ls;
    }
    
    public Event(EventType e, SchemaObject so, Pair<Edge, Edge> edges) {
        this.e = e;
        this.so = so;
        this.edges = edges;
    }
    
    public Event(EventType e, SchemaObject so, Point originalPosition, End end) {
        this.e = e;
        this.so = so;
        this.originalPosition = originalPosition;
        this.end = end;
    }

    public EventType getEventType() {
        return e;
    }
    
    public SchemaObject getObject() {
        return so;
    }
    
    public LineSegment getLineSegment() {
        return ls;
    }
    
    public Point getOriginalPosition() {
        return originalPosition;
    }
    
    public End getEnd() {
        return end;
    }
    
    public Pair<Edge, Edge> getSplitEdges() {
        return edges;
    }

}
