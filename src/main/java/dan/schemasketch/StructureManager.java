package dan.schemasketch;

import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.LineSegment;
import dan.schemasketch.diagram.SchemaObject;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.enums.End;
import dan.schemasketch.enums.EventType;
import dan.schemasketch.misc.Event;
import dan.schemasketch.misc.UndoStack;

import java.util.ArrayList;

/**
 * Static registry of the whole diagram, one list per object type. The getters hand out these live
 * lists, not copies.
 */
public abstract class StructureManager {
	
	// Our net structure!
	private static ArrayList<Edge> edges = new ArrayList<Edge>();
	private static ArrayList<Junction> junctions = new ArrayList<Junction>();
	private static ArrayList<Station> stations = new ArrayList<Station>();
	
	// Add to the list matching the object's type
	public static boolean add(SchemaObject so) {
		// Any other SchemaObject subtype is not stored and yields false.
		return  so instanceof Edge ? edges.add((Edge)so) :
				so instanceof Junction ? junctions.add((Junction)so) :
				so instanceof Station ? stations.add((Station)so) :
				false;
	}
	
	// Clear the slate (e.g. for loading)
	public static void clear() {
		// For Undo...
		ArrayList<Event> events = new ArrayList<Event>();
		// The DELETE events are built while the lists still hold the objects, and they are pushed
		// before clearing so undo has something to restore.
		for(Edge e : edges)
			events.add(new Event(EventType.DELETE, e));
		for(Junction j : junctions)
			events.add(new Event(EventType.DELETE, j));
		for(Station s : stations)
			events.add(new Event(EventType.DELETE, s));
		UndoStack.push(events);
				
		// Now perform effective delete, detaching each object as remove() does
		for(Event e : events)
			remove(e.getObject());
	}
	
	/*
	 * Join Edge & SchemaObjectJoin ({@link Station} or {@link Junction})
	 */
	public static void join(Edge e, End se, SchemaObjectJoin j) {
		
		// Add edge to join
		j.addEdge(e);
		
		// Set edge's point
		switch(se) {
			// The join's edge list is updated for any End value. Only START and END also set the
			// edge's connection.
			case START:
				e.setStartConn(j);
				break;
			case END:
				e.setEndConn(j);
				break;
		}
	}
	
	/*
	 * Remove from the {@link StructureManager}, and update internal references accordingly.
	 * - e.g. remove referencing edges of Junction objects.
	 */
	public static void remove(SchemaObject so) {
		// An edge is detached from both of its joins before it leaves the list, so no join keeps
		// listing a deleted edge.
		if(so instanceof Edge) {
			// Remove connections to join
			Edge e = (Edge)so;
			SchemaObjectJoin start = e.getStartConn();
			SchemaObjectJoin end = e.getEndConn();
			if(start != null)
				start.getEdges().remove(e);
			if(end != null)
				end.getEdges().remove(e);
			e.setStartConn(null);
			e.setEndConn(null);
			edges.remove(e);
		}
		else if(so instanceof Junction) {
			// Remove references on all edges
			Junction j = (Junction)so;
			// Each listed edge is taken to touch this join at one end. If its start isn't the
			// join, its end is cleared. The edge stays in the diagram with that end free, and the
			// junction's own edge list is left as is.
			for(Edge e : j.getEdges()) {
				if(e.getStartConn() == j)
					e.setStartConn(null);
				else
					e.setEndConn(null);
			}
			junctions.remove(j);
		}
		else if(so instanceof Station) {
			// Remove references on all edges
			Station s = (Station)so;
			for(Edge e : s.getEdges()) {
				if(e.getStartConn() == s)
					e.setStartConn(null);
				else
					e.setEndConn(null);
			}
			stations.remove(s);
		}
	}
	
	/*
	 * Check each unique pair of edges for 'parallel-ness'
	 */
	public static void checkAndRemoveParallels() {
		// All edges
		Edge[] edgesA = new Edge[edges.size()];
		// Array copy in list order. Edges are only removed after both loops finish, so indices
		// stay stable during the scan.
		for(Edge e : edges)
			edgesA[edges.indexOf(e)] = e;
		// Find duplicates
		ArrayList<Edge> toRemove = new ArrayList<Edge>();
		for(int i=0; i<edgesA.length-1; i++) {
			for(int j=i+1; j<edgesA.length; j++) {
				// Check condition
				Edge e1 = edgesA[i], e2 = edgesA[j];
				// Only e1's ends are checked for null. Because e2 matches both of them in either
				// orientation, e2's ends are non-null too, so the dereferences below hold.
				if(!(e1.start_free() || e1.end_free()) && (
						(
						e1.getStartConn() == e2.getStartConn() &&
						e1.getEndConn() == e2.getEndConn()
						)
					||
						(
						e1.getStartConn() == e2.getEndConn() &&
						e1.getEndConn() == e2.getStartConn()
						))) {
					// Move line segments across
					for(LineSegment ls : e2.getLineSegments())
						e1.addLineSegment(ls);
					// Remove parallel edge
					e2.getStartConn().getEdges().remove(e2);
					e2.setStartConn(null);
					e2.getEndConn().getEdges().remove(e2);
					e2.setEndConn(null);
					// e2 is already detached here, so remove() below only drops it from the list.
					// Colours already on e1 were skipped by addLineSegment.
					toRemove.add(e2);
				}
			}
		}
		// Effectively remove parallel edges
		for(Edge e : toRemove)
			remove(e);
	}
	
	// External
	public static ArrayList<Edge> getEdges() { return edges; }
	public static ArrayList<Junction> getJunctions() { return junctions; }
	public static ArrayList<Station> getStations() { return stations; }
	
}
