package dan.schemasketch.layout;

import android.os.Handler;

import dan.schemasketch.God;
import dan.schemasketch.StructureManager;
import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Label;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.enums.Position;
import dan.schemasketch.functionality.Functions;
import dan.schemasketch.misc.Pair;
import dan.schemasketch.misc.Point;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 *	An abstract class to represent the optimising routine.
 *
 */
public abstract class Optimiser
{	
	/**
	 * 	An array of optimisation criteria values needed for the optimisation.
	 */
	public static float[] criteria = null;

	/**
	 * 	The grid to place objects in the optimiser on.
	 */
	public static SchemaObjectJoin[][] grid;

	// The resolution of the grid.
	private static final int GRID_RES 		= God.GRID_RESOLUTION;

	// The number of optimisation iterations.
	private static final float OPTIMISE_COUNT = LayoutVars.ITERATIONS;


	/**
	 * 	Perform the optimisation. This method will both take up time and be
	 *	computationally intensive. As such, it should be performed with care. Messages are sent to the
	 *  handler to report progress.
	 *
	 *	@param handler		the handler to send progress messages to.
	 */
	public static void optimise(Handler handler)
	{
		// Start the optimising routine
		boolean optimise = true;
		int radius;
		// Radius decay per iteration. calcOperations repeats the same formula with its own copy of
		// this value, so change both together.
		float s = 0.3f;

		// First, create the grid and snap elements to it.
		int gridWidth = (God.X_RES-(GRID_RES/3))/GRID_RES;
		// Subtracting a third of a cell before dividing keeps the last column a margin inside the
		// screen. For a width of 800: (800 - 10) / 30 = 26 columns, the last at 780 pixels.
		int gridHeight = (God.Y_RES-(GRID_RES/3))/GRID_RES;
		int[] scale = {gridWidth,gridHeight};
		// One extra row and column are allocated because index 0 is never used: every loop starts
		// at 1, and snapping clamps to at least 1. The static grid is rebuilt on every call.
		grid = new SchemaObjectJoin[scale[0]+1][scale[1]+1];
		// Must run after the grid is allocated, since it reads grid.length for its clamp.
		snapToGrid();

		// With OPTIMISE_COUNT 10 and s 0.3, the radius starts at ceil(6 - 0.3) = 6 and steps down
		// by one about every three iterations, reaching 4 by i = 7.
		for (int i=1; i<=OPTIMISE_COUNT; i++)
		{
			if (!optimise) break;

			// Then, perform iterations of the optimisation routine.
			// Search radius decays from start value.
			radius = (int)Math.ceil((((OPTIMISE_COUNT/2)+1)-(i*s)));

			// CRITERIA SET 1: node positioning criteria.
			performSingleNodeOptimisation(radius, handler);

			// CRITERIA SET 2: edge length criteria.
			ArrayList<ArrayList<SchemaObjectJoin>> overClusters = findLengthClusters(handler);
			performClusteringOptimisation(overClusters, radius, handler);

			// CRITERIA SET 3: edge bend criteria.
			ArrayList<ArrayList<SchemaObjectJoin>> bendClusters = findBendClusters(handler);
			// Only the bend pass decides whether another iteration runs. If it moves no cluster,
			// the loop ends even when the node or length passes moved something.
			optimise = performClusteringOptimisation(bendClusters, radius, handler);
		}

		// Once positioning has been completed, optimise labels to avoid line overlaps.
		for (int i=1; i<=OPTIMISE_COUNT; i++)
			optimiseLabels(handler);

		// Send message to handler that optimisation has been complete.
		handler.sendEmptyMessage(-2);
		return;
	}

	/**
	 * 	Snap elements described by junction or station objects to nearest gridpoint and
	 *	create grid.
	 *	
	 *	@return			a boolean indicating if the snapping was successful.
	 */
	private static boolean snapToGrid()
	{
		ArrayList<SchemaObjectJoin> objects = new ArrayList<SchemaObjectJoin>();
		objects.addAll(StructureManager.getJunctions());
		objects.addAll(StructureManager.getStations());

		for (SchemaObjectJoin j : objects)
		{
			float closest_x = Criteria.closest(j.getCenter().getX(), GRID_RES);
			float closest_y = Criteria.closest(j.getCenter().getY(), GRID_RES);

			// The clamp pulls objects outside the grid onto the border cells, in 1 to length-1.
			// cap tests max first, so on a grid with a single column the index becomes 0.
			int grid_pos_x = (int)cap(closest_x/GRID_RES,1,grid.length-1);
			int grid_pos_y = (int)cap(closest_y/GRID_RES,1,grid[0].length-1);

			// First check that there isn't an object at the nearest gridpoint
			if (grid[grid_pos_x][grid_pos_y] == null)
			{
				grid[grid_pos_x][grid_pos_y] = j;
			}
			else
			{
				// Otherwise, find which one is closer to gridpoint
				Point pos = new Point(closest_x, closest_y);
				// On equal distance the earlier occupant keeps the cell.
				if (Functions.dist(j.getCenter(),pos)<Functions.dist(grid[grid_pos_x][grid_pos_y].getCenter(), pos))
				{
					// If the new one is closer, swap
					SchemaObjectJoin soj = grid[grid_pos_x][grid_pos_y];
					grid[grid_pos_x][grid_pos_y] = j;
		
					// Find the next nearest free grid for the swapped object
					Point closestFree = getClosestGrid(soj);
					// The displaced object is placed by its unsnapped center. If no cell is free,
					// it stays off the grid and is skipped by the move loop below.
					if (closestFree != null)
						grid[(int)closestFree.getX()][(int)closestFree.getY()] = soj;
				}
				else
				{
					// Find the next nearest free grid for the new object
					Point closestFree = getClosestGrid(j);
					if (closestFree != null)
						grid[(int)closestFree.getX()][(int)closestFree.getY()] = j;
				}
			}

		}

		// Now everything is within the grid boundaries so move to exact positions.
		for (int y=1; y<grid[0].length; y++)
		{
			for (int x=1; x<grid.length; x++)
			{
				if (grid[x][y] != null)
				{
					// From here on every snapped center equals its grid index times GRID_RES. The
					// clustering pass shifts centers by whole cells and relies on this to stay in
					// step with the grid.
					grid[x][y].move(new Point(x*GRID_RES,y*GRID_RES));
				}
			}
		}

		return true;
	}

	/**
	 * 	Perform single-node criterion (such as deviation, overlap,
	 *	or repulsion) hence only objects but no edges. Optimises a single node at
	 *	a time into the best place within a defined "radius" distance from the node.
	 *
	 *	@param radius	the distance (in gridpoints) objects can be
	 *					moved when optimising.
	 *	@param handler	the handler to send progress messages to.
	 *	@return			a boolean indicating if the optimisation changed anything.
	 */
	private static boolean performSingleNodeOptimisation(int radius, Handler handler)
	{
		boolean hasChanged = false;
		ArrayList<SchemaObjectJoin> objects = new ArrayList<SchemaObjectJoin>();
		objects.addAll(StructureManager.getJunctions());
		objects.addAll(StructureManager.getStations());
		Point bestPos = null;

		for (SchemaObjectJoin o : objects)
		{
			// Start the search routine
			handler.sendEmptyMessage((int) Math.pow((radius*2)+1,2));

			Point gridPos = getGridPos(o);
			bestPos = null;
			// Recomputed per object because the previous object's move changed the layout.
			Criteria.calculateGraphCriteria();
			float bestCriteriaSum = Criteria.sumCriteria();

			// Offsets run from -radius to radius-1, so radius 6 gives a 12 by 12 block of
			// candidate cells, reaching one cell further up and left than down and right.
			for (int y=-radius; y<radius; y++)
			{
				for (int x=-radius; x<radius; x++)
				{
					Point newPoint = new Point(gridPos.getX()+x,gridPos.getY()+y);
					
					// onGrid rejects occupied cells, including the one o itself holds, so the zero
					// offset is never tried here. Staying put is covered by the baseline sum.
					if (onGrid(newPoint))
					{

						// Try the target space and evaluate the criteria there
						o.move(new Point(newPoint.getX()*GRID_RES,newPoint.getY()*GRID_RES));
						Criteria.calculateGraphCriteria();
						float criteriaSum = Criteria.sumCriteria();
						
						// If the criteria improve, save position as target
						if (criteriaSum < bestCriteriaSum)
						{
							bestPos = newPoint;
							bestCriteriaSum = criteriaSum;
						}

						// Now move back to original position
						o.move(new Point(gridPos.getX()*GRID_RES,gridPos.getY()*GRID_RES));
					}
				}
			}

			// Now move to best position
			if (bestPos!=null)
			{
				o.move(new Point(bestPos.getX()*GRID_RES,bestPos.getY()*GRID_RES));
				// The grid is only updated for the final move. Trial moves leave it untouched, so
				// every onGrid check above sees the occupancy from before this object was tried.
				grid[(int)gridPos.getX()][(int)gridPos.getY()] = null;
				grid[(int)bestPos.getX()][(int)bestPos.getY()] = o;
				hasChanged = true;
			}
		}

		return hasChanged;
	}

	/**
	 * 	Perform clustering criteria (such as overlength or bend), which affect
	 *	objects and edges. Optimises a set of objects to align to different gridpoints.
	 *
	 *	@param clusters the cluster of objects to optimise.
	 *	@param radius	the distance (in gridpoints) objects can be
	 *					moved when optimising.
	 *	@param handler	the handler to send progress messages to.
	 *	@return			a boolean indicating if the optimisation changed anything.
	 */
	private static boolean performClusteringOptimisation(ArrayList<ArrayList<SchemaObjectJoin>> clusters, int radius, Handler handler)
	{
		boolean hasChanged = false;

		for (ArrayList<SchemaObjectJoin> cluster : clusters)
		{
			// Start the search routine
			handler.sendEmptyMessage(1);
			int best_x = 0;
			int best_y = 0;
			Criteria.calculateGraphCriteria();
			// Recomputed per cluster because earlier clusters may have moved.
			float bestCriteriaSum = Criteria.sumCriteria();

			for (int y=-radius; y<radius; y++)
			{
				for (int x=-radius; x<radius; x++)
				{
					boolean canMove = true;
					// Every member's target cell must be empty, even of the cluster's own members,
					// so a shift that lands one member on a cell another member is leaving is
					// rejected. The zero offset always fails this check, so the baseline sum
					// stands for staying put.
					for (SchemaObjectJoin o : cluster)
					{
						Point gridPos = getGridPos(o);
						Point newPoint = new Point(gridPos.getX()+x,gridPos.getY()+y);

						// Check it can actually move to the target space
						if (!onGrid(newPoint))
						{
							canMove = false;
							break;
						}
					}

					if (canMove)
					{

						// Move the whole cluster and evaluate the criteria there
						for (SchemaObjectJoin o : cluster)
							o.move(new Point(o.getCenter().getX()+x*GRID_RES,o.getCenter().getY()+y*GRID_RES));
						// Shifting back by the same offset restores each center, since offsets are
						// whole multiples of GRID_RES.
						Criteria.calculateGraphCriteria();
						float criteriaSum = Criteria.sumCriteria();

						if (criteriaSum < bestCriteriaSum)
						{
							best_x = x;
							best_y = y;
							bestCriteriaSum = criteriaSum;
						}

						// Now move back to original position
						for (SchemaObjectJoin o : cluster)
							o.move(new Point(o.getCenter().getX()-x*GRID_RES,o.getCenter().getY()-y*GRID_RES));
					}
				}
			}

			// Now move to best position
			if (Math.abs(best_x)+Math.abs(best_y)>0)
			{
				for (SchemaObjectJoin o : cluster)
				{
					// Each member's own cell is still intact when read here, because earlier
					// members only moved into cells that were checked empty.
					Point gridPos = getGridPos(o);
					o.move(new Point(o.getCenter().getX()+best_x*GRID_RES,o.getCenter().getY()+best_y*GRID_RES));
					grid[(int)gridPos.getX()][(int)gridPos.getY()] = null;
					grid[(int)gridPos.getX()+best_x][(int)gridPos.getY()+best_y] = o;
				}
				hasChanged = true;
			}
		}

		return hasChanged;
	}

	/**
	 * 	Clusters junction and station objects based on connected edge length criteria,
	 *	returning list of linked junctions/stations which have edges of improper length.
	 *
	 *	@param handler	the handler to send progress messages to.
	 *	@return			the list of objects to optimise.
	 */
	private static ArrayList<ArrayList<SchemaObjectJoin>> findLengthClusters(Handler handler)
	{
		ArrayList<ArrayList<SchemaObjectJoin>> objects = new ArrayList<ArrayList<SchemaObjectJoin>>();
		ArrayList<Edge> overlength = new ArrayList<Edge>();

		for (Edge e : StructureManager.getEdges())
		{
			if (Criteria.isOverlength(e) || Criteria.isUnderlength(e))
				overlength.add(e);
		}

		for (Edge e : overlength)
		{
			handler.sendEmptyMessage(1);
			
			SchemaObjectJoin start = e.getStartConn();
			SchemaObjectJoin end = e.getEndConn();

			// Check it's not already been done
			for (ArrayList<SchemaObjectJoin> cluster : objects)
			{
				// An endpoint already in an earlier cluster is dropped, so it does not start
				// another cluster.
				for (SchemaObjectJoin soj : cluster)
				{
					if (soj == start)
					{
						start = null;
					}

					else if (soj == end)
					{
						end = null;
					}

					if (start == null && end == null) break;
				}

				if (start == null && end == null) break;
			}

			// Do start first
			if (start != null)
			{
				// One edge can yield two clusters, one grown from each end. Each excludes the
				// other end, so that moving it changes the edge's length.
				ArrayList<SchemaObjectJoin> cluster = lengthBFS(start,end);
				if (cluster != null) objects.add(cluster);
			}

			// And then end
			if (end != null)
			{
				ArrayList<SchemaObjectJoin> cluster = lengthBFS(end,start);
				if (cluster != null) objects.add(cluster);
			}
		}

		return objects;
	}

	/**
	 * 	Performs breadth-first search from a given node along connected edges of proper
	 *	length, returning the objects reached, or null if the search reaches the ending node.
	 *		
	 *	@param startNode	the node to initiate search from.
	 *	@param endNode		the ending node, or null if none specified.
	 *	@return 			a list of connected junction and station objects, or null.
	 */
	private static ArrayList<SchemaObjectJoin> lengthBFS(SchemaObjectJoin startNode, SchemaObjectJoin endNode)
	{
		ArrayList<SchemaObjectJoin> graph = new ArrayList<SchemaObjectJoin>();
		LinkedList<SchemaObjectJoin> queue = new LinkedList<SchemaObjectJoin>();
		graph.add(startNode);
		queue.offer(startNode);

		while (queue.size() > 0)
		{
			SchemaObjectJoin currentObject = queue.poll();

			for (Edge e : currentObject.getEdges())
			{
				if (!Criteria.isOverlength(e) && !Criteria.isUnderlength(e))
				{
					
					// Only search along edges of proper length
					SchemaObjectJoin otherEnd = e.otherEnd(currentObject);
					if (otherEnd != null && !graph.contains(otherEnd))
					{
						graph.add(otherEnd);
						queue.offer(otherEnd);
					}
					// Returns null when the objects reached over proper-length edges include the
					// other endpoint. Moving such a cluster as one block would shift both ends of
					// the improper edge together and leave its length unchanged. With a null
					// endNode, an edge whose otherEnd is null also ends the search with null.
					if (otherEnd == endNode) return null;
				}
			}
		}

		return graph;
	}

	/**
	 * 	Clusters junction and station objects based on connected edge angle criteria,
	 *	creating a list of linked junctions/stations which have edges bending around them.
	 *
	 *	@param handler	the handler to send progress messages to.
	 *	@return 		the list of objects to optimise.
	 */
	private static ArrayList<ArrayList<SchemaObjectJoin>> findBendClusters(Handler handler)
	{
		ArrayList<ArrayList<SchemaObjectJoin>> objects = new ArrayList<ArrayList<SchemaObjectJoin>>();
		ArrayList<SchemaObjectJoin> joins = new ArrayList<SchemaObjectJoin>();

		ArrayList<SchemaObjectJoin> objectsList = new ArrayList<SchemaObjectJoin>();
		objectsList.addAll(StructureManager.getJunctions());
		objectsList.addAll(StructureManager.getStations());

		// Only objects with at most two edges take part, so bend clusters start from edges between
		// pass-through or end nodes.
		for (SchemaObjectJoin soj : objectsList)
			if (soj.getEdges().size() <= 2)
				joins.add(soj);
		
		ArrayList<Edge> edges = new ArrayList<Edge>();
		for (Edge e : StructureManager.getEdges())
		{
			// The contains check drops repeated edges.
			if (joins.contains(e.getStartConn()) && joins.contains(e.getEndConn()) && !edges.contains(e))
			{
				edges.add(e);
			}
		}

		for (Edge e : edges)
		{
			handler.sendEmptyMessage(1);
			
			// Check it's not already been done
			SchemaObjectJoin start = e.getStartConn();
			SchemaObjectJoin end = e.getEndConn();
			boolean startFound = false;
			boolean endFound = false;
			for (ArrayList<SchemaObjectJoin> cluster : objects)
			{
				startFound = false;
				endFound = false;
				for (SchemaObjectJoin soj : cluster)
				{
					if (soj == start) startFound = true;
					else if (soj == end) endFound = true;
				}
				if (startFound && endFound) break;
			}

			if (startFound && endFound) continue;

			ArrayList<SchemaObjectJoin> cluster = colinearBFS(e);
			if (cluster != null)
				objects.add(cluster);
		}

		return objects;
	}

	/**
	 * 	Performs breadth-first search on a starting edge and its connected junction/station
	 *	objects, only returning objects on connected edges parallel to the starting edge.
	 *		
	 *	@param startEdge 	the edge to initiate the search from.
	 *	@return 			a list of connected junction and station objects on edges parallel to the starting edge.
	 */
	private static ArrayList<SchemaObjectJoin> colinearBFS(Edge startEdge)
	{
		ArrayList<Edge> graph = new ArrayList<Edge>();
		LinkedList<Edge> queue = new LinkedList<Edge>();
		queue.offer(startEdge);

		while (queue.size() > 0)
		{
			Edge currentEdge = queue.poll();
			// Non-parallel edges are dropped and not expanded. Edges found through an endpoint are
			// not limited to the joins list, so a run can pass through objects with more than two
			// edges.
			if (Functions.parallel(currentEdge,startEdge))
			{
				graph.add(currentEdge);
				SchemaObjectJoin start = currentEdge.getStartConn();
				SchemaObjectJoin end = currentEdge.getEndConn();

				// Queue the start connection's edges
				if (start != null)
					for (Edge e : start.getEdges())
						if (!graph.contains(e))
							queue.offer(e);
					
				// And then the end connection's edges
				if (end != null)
					for (Edge e : end.getEdges())
						if (!graph.contains(e))
							queue.offer(e);
			}
		}

		// An edge can be queued more than once before it is first added, so graph may hold it
		// twice. Nodes are deduplicated below.
		ArrayList<SchemaObjectJoin> nodeGraph = new ArrayList<SchemaObjectJoin>();

		// Grab the nodes at the end of every edge, leaving out free ends
		for (Edge e : graph)
		{
			SchemaObjectJoin start = e.getStartConn();
			SchemaObjectJoin end = e.getEndConn();

			if (start != null && !nodeGraph.contains(start)) nodeGraph.add(start);
			if (end != null && !nodeGraph.contains(end)) nodeGraph.add(end);
		}

		return nodeGraph;
	}

	/**
	 * 	Optimise the positions of labels of junctions and stations. Labels shouldn't
	 *	overlap any edges/other labels, and should be consistent with other
	 *	labels in the diagram. Only performed once all other optimisation is done.
	 *
	 *	@param handler	the handler to send progress messages to.
	 */
	private static void optimiseLabels(Handler handler)
	{
		// Each label is placed against the other labels' current positions, so optimise repeats
		// this pass to let later choices feed back to earlier labels.
		ArrayList<SchemaObjectJoin> objects = new ArrayList<SchemaObjectJoin>();
		objects.addAll(StructureManager.getJunctions());
		objects.addAll(StructureManager.getStations());
		for (SchemaObjectJoin soj : objects)
		{
			Label label = soj.getLabel();
			// Labels with empty text are skipped and keep their current position.
			if (label.getText().length() > 0)
			{
				int intersects = 0;
				int consistency = 0;
				Position best = null;
				int best_intersects = 0;
				int best_criteria = 0;

				for (Position p : Position.values())
				{
					handler.sendEmptyMessage(1);
					// Each position is tried by actually moving the label. The final moveLabel
					// below leaves it at the winner rather than the last position tried.
					label.moveLabel(p);

					// Reset the intersection count
					intersects = 0;

					// Calculate number of edges intersected
					for (Edge e : StructureManager.getEdges())
						if (Functions.rectIntersect(label.getBoundingBox(3),e))
							intersects++;

					// Calculate number of labels intersected (junctions and stations)
					ArrayList<SchemaObjectJoin> combined = new ArrayList<SchemaObjectJoin>();
					combined.addAll(StructureManager.getJunctions());
					combined.addAll(StructureManager.getStations());

					for (SchemaObjectJoin so : combined)
					{
						if (so.getLabel().getText().equals("")) continue;
						else if (Functions.rectIntersect(label.getBoundingBox(3),so.getLabel().getBoundingBox(3)))
							intersects++;
					}

					// Calculate label consistency over graph for this placement
					consistency = Criteria.labelConsistency(label.getParent());

					// Assess the quality score

					if (intersects < best_intersects || best == null)
					{
						// Fewest intersections wins, then lower consistency. The null check
						// accepts the first position, and on a full tie the earlier position in
						// Position.values() order stays.
						best = p;
						best_intersects = intersects;
						best_criteria = consistency;
					}

					else if (intersects == best_intersects)
					{
						if (consistency < best_criteria)
						{
							best = p;
							best_intersects = intersects;
							best_criteria = consistency;
						}
					}
				}
				label.moveLabel(best);
			}
		}
	}
	
	/**
	 * 	Utility function: constrains value x between given min and max values such that:
	 *				min <= x <= max.
	 *
	 *	@param x 	the value to constrain.
	 *	@param min 	the minimum value.
	 *	@param max 	the maximum value.
	 *	@return 	the constrained parameter.
	 */
	private static float cap(float x, float min, float max)
	{
		return x>max?max:(x<min?min:x);
	}

	/**
	 * 	Finds nearest free gridpoint to a separated junction/station.
	 *
	 *	@param o 	the object to place.
	 *	@return 	the closest free gridpoint.
	 */
	private static Point getClosestGrid(SchemaObjectJoin o)
	{
		Pair<Point,Float> closest = null;

		for (int y=1; y<grid[0].length; y++)
		{
			for (int x=1; x<grid.length; x++)
			{
				if (grid[x][y] == null)
				{
					Point gridCoord = new Point(x*GRID_RES,y*GRID_RES);
					if (closest == null)
					{
						closest = new Pair<Point,Float>(gridCoord,Functions.dist(gridCoord,o.getCenter()));
					}
					else
					{
						float dist = Functions.dist(gridCoord,o.getCenter());
						// Strict less-than keeps the first of equally distant cells in the scan,
						// which runs row by row from the top left.
						if (dist<closest.second)
						{
							closest = new Pair<Point,Float>(gridCoord,dist);
						}
					}
				}
			}
		}
		
		// Converts pixel coordinates back to grid indices. The result is null when every cell is
		// taken.
		return closest==null?null:new Point(closest.first.getX()/GRID_RES,closest.first.getY()/GRID_RES);
	}

	/**
	 * 	Utility function: finds location of an object on the grid,
	 *	returning a Point where (0,0) is the top left of the (0-indexed) grid.
	 *
	 *	@param o 	the object to find on the grid.
	 *	@return 	a location of the object on the grid.
	 */
	private static Point getGridPos(SchemaObjectJoin o)
	{
		for (int y=1; y<grid[0].length; y++)
		{
			for (int x=1; x<grid.length; x++)
			{
				if (grid[x][y] == o)
				{
					return new Point(x,y);
				}
			}
		}
		// Null for an object that is not on the grid.
		return null;
	}

	/**
	 * 	Utility function: returns whether a given point fits on the grid, and isn't
	 *	occupied by another object.
	 *
	 *	@param p 	the location to check.
	 *	@return 	whether the location is within the grid.
	 */
	private static boolean onGrid(Point p)
	{
		// Index 0 counts as off the grid. Occupied cells count as unavailable, including the
		// caller's own.
		return p.getX()>0 && p.getY()>0 && p.getX()<grid.length && p.getY()<grid[0].length && grid[(int)p.getX()][(int)p.getY()] == null;
	}

	/**
	 * 	Returns the total number of times the optimising algorithm will operate on a given schematic graph.
	 *	This is based on the calculations of criteria performed inside the Optimiser algorithm.
	 *	
	 *	@return 	the total number of times criteria will be calculated.
	 */
	public static int calcOperations()
	{
		int sum = 0;
		float s = 0.3f;

		for (int i=1; i<=OPTIMISE_COUNT; i++)
		{
			// Search radius decays from start value.
			int radius = (int)Math.ceil((((OPTIMISE_COUNT/2)+1)-(i*s)));
			// Counts (2r+1)^2 per object and iteration, the same value each object sends as
			// progress in the single-node pass. Radius 6 gives 169. Messages from the other passes
			// are not counted.
			sum += Math.pow((radius*2)+1,2);
		}

		return sum*(StructureManager.getJunctions().size()+StructureManager.getStations().size());
	}
}
