package dan.schemasketch.layout;

import android.graphics.Color;

import dan.schemasketch.God;
import dan.schemasketch.StructureManager;
import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.LineSegment;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.functionality.EdgeFunctions;
import dan.schemasketch.functionality.Functions;
import dan.schemasketch.misc.Pair;
import dan.schemasketch.misc.Vector;

import java.util.ArrayList;

public abstract class Criteria {
	
	/**
	 * These hold the lists StructureManager returns when this class is first loaded. They are not
	 * fetched again.
	 */
	private static ArrayList<Edge> edges = StructureManager.getEdges();
	private static ArrayList<Junction> junctions = StructureManager.getJunctions();
	private static ArrayList<Station> stations = StructureManager.getStations();
	
	/**
	 * Index i holds criterion Ci and is scaled by LayoutVars.weights[i], so both arrays must keep
	 * the same order and length.
	 */
	private static float[] crit = new float[6];
	
	public static void calculateGraphCriteria(){
		crit[0] = calcC0();
		crit[1] = calcC1();
		crit[2] = calcC2();
		crit[3] = calcC3();
		crit[4] = calcC4();
		crit[5] = calcC5();
		for(int i = 0; i < crit.length; i++){
			// Weights are applied in place. getGraphCriteria returns this same array, so callers
			// see each later recalculation.
			crit[i] *= LayoutVars.weights[i];
		}
	}
	
	public static float[] getGraphCriteria(){
		return crit;
	}
	
	public static float sumCriteria(){
		float sum = 0;
		for(int i = 0; i < crit.length; i++){
			sum += crit[i];
		}
		return sum;
	}
	
	// INDIVIDUAL CRITERIA FUNCTIONS
	
	private static float calcC0(){
		//Gets the total deviation of each angle from the closest multiple of 45 deg
		float total = 0;
		for(Edge e : edges){
			float edgeAngle = Math.abs(EdgeFunctions.getAngle(e));
			// The deviation is squared. For example, 50° rounds to 45° and adds 25, while 70°
			// rounds to 90° and adds 400.
			total += Math.pow(edgeAngle - closest(edgeAngle, LayoutVars.ANGULAR_RESOLUTION), 2);
		}
		return total;
	}
	
	private static float calcC1(){
		return 0;
	}
	
	private static float calcC2(){
		//Gets the number of edge intersections that do not involve connecting edges 
		//to nodes, eg one line crossing another gives 1, 2 crossing another gives 2
		float total = 0;
		Edge[] edgesA = new Edge[edges.size()];
		for(Edge e : edges)
			edgesA[edges.indexOf(e)] = e;
		for(int i = 0; i < edgesA.length-1; i++){
			for(int j = i+1; j < edgesA.length; j++){
				Edge e1 = edgesA[i];
				Edge e2 = edgesA[j];
					// Edges sharing an end node are skipped because they meet there by design.
					// Free (null) ends are not shared.
					if(e1.getStartConn() != null || e1.getEndConn() != null){
					//NOT connecting
					if((e1.getStartConn() == null || (e1.getStartConn() != e2.getStartConn() && 
					   e1.getStartConn() != e2.getEndConn())) &&
					   (e1.getEndConn() == null || (e1.getEndConn() != e2.getStartConn() &&
					   e1.getEndConn() != e2.getEndConn())))
						if(Functions.intersect(e1, e2))
							total++;
				}else{
					 if(Functions.intersect(e1, e2))
						 total++;
				}
				
			}
		}
		// Squaring makes each extra crossing cost more. For example, 3 crossings give 9.
		return (float) Math.pow(total, 2); //real crossings
	}
	
	private static float calcC3(){
		//Gets the total angular deviation of colour lines
		ArrayList<Pair<ArrayList<SchemaObjectJoin>, Integer>> lines = 
				new ArrayList<Pair<ArrayList<SchemaObjectJoin>, Integer>>();
		// For each colour, this collects every node with at least one edge that has a segment of
		// that colour. It stops at the first such edge per node.
		for(String cs : God.colours){
			int colour = Color.parseColor(cs);
			ArrayList<SchemaObjectJoin> joins = new ArrayList<SchemaObjectJoin>();
			ArrayList<SchemaObjectJoin> allTemp = new ArrayList<SchemaObjectJoin>();
			allTemp.addAll(junctions);
			allTemp.addAll(stations);
			for(SchemaObjectJoin soj : allTemp)
				for(Edge e : soj.getEdges()){
					boolean hasColour = false;
					if(joins.contains(soj))
						break;
					for(LineSegment ls : e.getLineSegments())
						if(ls.getColour() == colour){
							hasColour = true;
							break;
						}
					if(hasColour){
						joins.add(soj);
						break;
					}
				}
			//only if these have more than two nodes connected to them do they matter
			if(joins.size() > 2)
				lines.add(new Pair<ArrayList<SchemaObjectJoin>, Integer>(joins, colour));
		}
		float total = 0;
		if(lines.size() > 0)
			for(Pair<ArrayList<SchemaObjectJoin>, Integer> line : lines){
				for(SchemaObjectJoin soj : line.first){
					ArrayList<Edge> edges = new ArrayList<Edge>();
					for(Edge e : soj.getEdges())
						for(LineSegment ls : e.getLineSegments()){
							if(ls.getColour() == line.second){
								edges.add(e);
								break;
							}
						}
					if(edges.size() > 1){
						//if this node has multiple connects of the same colour
						Edge e1 = edges.get(0);
						Vector v1 = new Vector(e1.getStart(), e1.getEnd()).getUnitVector();
						for(int i = 1; i < edges.size(); i++){
							Edge e2 = edges.get(i);
							//this edge is the wrong way around!
							if(e1.getStartConn() == e2.getStartConn() || e1.getEndConn() == e2.getEndConn())
								e2.switchDirection();
							Vector v2 = new Vector(e2.getStart(), e2.getEnd()).getUnitVector();
							total += Math.pow(Functions.getAngle(v1, v2), 2);
						}
					}
				}
			}
		return total;
	}
	
	private static float calcC4(){
		float TARGET_EDGE_LENGTH_PX = 90;
		// The diagonal target is 90·√2, about 127.3 px.
		float DIAGONAL_TARGET_EDGE_LENGTH = (float) Math.sqrt(2 * Math.pow(TARGET_EDGE_LENGTH_PX, 2));
		//Gets the total difference between the length of each edge and the target edge length
		float total = 0;
		for(Edge e : edges){
			// An edge within 5 px on either axis counts as horizontal or vertical.
			if(Math.abs(e.getStart().getX() - e.getEnd().getX()) < 5 || 
			   Math.abs(e.getStart().getY() - e.getEnd().getY()) < 5
			){
				//if the edge is approximately horizontal or vertical
				total += Math.pow(TARGET_EDGE_LENGTH_PX - Functions.dist(e.getStart(), e.getEnd()), 2);
			}else{
				//if the edge is not horizontal or vertical
				total += Math.pow(DIAGONAL_TARGET_EDGE_LENGTH - Functions.dist(e.getStart(), e.getEnd()), 2);
			}
		}
		return total;
	}
	
	private static float calcC5(){
		//calculates a penalty for ensuring that edges do not intersect nodes that they are not attached to
		float total = 0;
		ArrayList<SchemaObjectJoin> combined = new ArrayList<SchemaObjectJoin>();
		combined.addAll(junctions);
		combined.addAll(stations);
		for(SchemaObjectJoin soj : combined){
			for(Edge e : edges){
				if(e.getStartConn() != soj && e.getEndConn() != soj){
					if(Functions.edgeCircleIntersect(
							e.getStart(), 
							e.getEnd(), 
							e.getLineSegments().size() * God.EDGE_WIDTH, 
							soj.getCenter(), 
							LayoutVars.TARGET_EDGE_LENGTH)
					){
						total++;
					}
				}
			}
		}
		// Each node crossed by an edge not attached to it adds 1 before the total is squared.
		return (float) Math.pow(total, 2);
	}
	
	public static int labelConsistency(SchemaObjectJoin node){
		//returns a rating of how much the text for this node is aligned with edges
		return 0;
	}
	
	//rounds val to the nearest multiple of x
	public static float closest(float val, float x){
		// Integer division truncates. For example, closest(50, 45) gives 45 + 0 = 45, and
		// closest(70, 45) gives 45 + 45 = 90.
		return (int)val / (int)x * x + ((val % x < x/2) ? 0f : x);
	}
	
	// TESTERS
	
	public static boolean isOverlength(Edge e){
		float TARGET_EDGE_LENGTH_PX = 90;
		float DIAGONAL_TARGET_EDGE_LENGTH = (float) Math.sqrt(2 * Math.pow(TARGET_EDGE_LENGTH_PX, 2));
		float length = Functions.dist(e.getStart(), e.getEnd());
		if(Math.abs(e.getStart().getX() - e.getEnd().getX()) < 5 || 
		   Math.abs(e.getStart().getY() - e.getEnd().getY()) < 5
		){
			// A tolerance of 2 px around the target applies in both tests.
			return length > TARGET_EDGE_LENGTH_PX + 2;
		}else{
			return length > DIAGONAL_TARGET_EDGE_LENGTH + 2;
		}
	}
	
	public static boolean isUnderlength(Edge e){
		float TARGET_EDGE_LENGTH_PX = 90;
		float DIAGONAL_TARGET_EDGE_LENGTH = (float) Math.sqrt(2 * Math.pow(TARGET_EDGE_LENGTH_PX, 2));
		float length = Functions.dist(e.getStart(), e.getEnd());
		if(Math.abs(e.getStart().getX() - e.getEnd().getX()) < 5 || 
		   Math.abs(e.getStart().getY() - e.getEnd().getY()) < 5
		){
			//if the edge is approximately horizontal or vertical
			return length < TARGET_EDGE_LENGTH_PX - 2;
		}else{
			//if the edge is not horizontal or vertical
			return length < DIAGONAL_TARGET_EDGE_LENGTH - 2;
		}
	}
}
