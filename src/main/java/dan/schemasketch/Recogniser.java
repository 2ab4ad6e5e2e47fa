/*
 * Classifies a finished stroke as an edge, station, junction or unrecognised shape, using the
 * objects it touched at each end and the path's length and straightness measures.
 */
package dan.schemasketch;

import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.enums.ObjectType;
import dan.schemasketch.misc.Pair;

/*
 * Utility method used to detect the type of object, given a path
 * and a starting point, ending point pair.
 */
public abstract class Recogniser {
	
	public static ObjectType recogniseThis (MyPath path, Pair<SchemaObjectJoin,SchemaObjectJoin> startEnd) {
		
		ObjectType type;
		
		// Touching an object at both ends makes an edge whatever the stroke's shape.
		if (startEnd.first != null && startEnd.second != null) {
			type = ObjectType.EDGE;
		} else {
			
			float len_direct = path.getDirectLength();
			float straightness = path.getStraightness();
			
			// Ends far apart allow only an edge; a wide stroke that is not straight enough falls
			// through to UNRECOGNISED.
			if (len_direct > God.EDGE_MIN_LENGTH) {
				if ( straightness > God.MIN_EDGE_STRAIGHTNESS) {
					return ObjectType.EDGE;
				}
			} else {
				// Ends close together but a long drawn length: straight enough gives a station,
				// otherwise a junction only if the average radius exceeds JUNCTION_RADIUS.
				if (path.getActualLength() > God.MIN_LENGTH) {
					if (straightness > God.MIN_STATION_STRAIGHTNESS) {
						return ObjectType.STATION;
					}
					else if (path.calcAvgR() > God.JUNCTION_RADIUS) {
						return ObjectType.JUNCTION;
						
					}
				}
			}
			
			type = ObjectType.UNRECOGNISED;		
		}
		
		return type;
	}
	
}
