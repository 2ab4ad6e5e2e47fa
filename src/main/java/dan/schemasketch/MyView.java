package dan.schemasketch;

import static dan.schemasketch.God.BG_COLOUR;
import static dan.schemasketch.God.EDIT_RESOLUTION;
import static dan.schemasketch.God.ERASER_WIDTH;
import static dan.schemasketch.God.GRID_COLOUR;
import static dan.schemasketch.God.GRID_RESOLUTION;
import static dan.schemasketch.God.JUNCTION_GRAB_RADIUS;
import static dan.schemasketch.God.LABEL_GRAB_PADDING;
import static dan.schemasketch.God.PEN_RESOLUTION;
import static dan.schemasketch.God.REDRAW_MARGIN;
import static dan.schemasketch.God.X_RES;
import static dan.schemasketch.God.Y_RES;
import static dan.schemasketch.functionality.EdgeFunctions.getParallelEdge;
import static dan.schemasketch.functionality.Functions.dist;
import static dan.schemasketch.functionality.Functions.getAngle;
import static dan.schemasketch.functionality.Functions.max;
import static dan.schemasketch.functionality.Functions.min;
import static dan.schemasketch.functionality.Functions.removeIntersects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.Label;
import dan.schemasketch.diagram.LineSegment;
import dan.schemasketch.diagram.SchemaObject;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.enums.End;
import dan.schemasketch.enums.EventType;
import dan.schemasketch.enums.ObjectType;
import dan.schemasketch.enums.Position;
import dan.schemasketch.layout.Criteria;
import dan.schemasketch.misc.Event;
import dan.schemasketch.misc.Pair;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.Triple;
import dan.schemasketch.misc.UndoStack;
import dan.schemasketch.misc.Vector;

import java.util.ArrayList;
import java.util.List;

/* 
 * 
 * Overall, this class forms the "core" of the application. It is responsible
 * for drawing the diagram on the canvas, as well as move Schematic Objects,
 * etc.
 *
 */
public class MyView extends View {
	
	//following is the shape to draw
    private MyPath   path;
    
    // The objects on which the current stroke started and ended
    // (NULL where the stroke did not touch an object).
    private Pair<SchemaObjectJoin,SchemaObjectJoin> startEnd;	
    
    // The object grabbed and its original position - NULL if nothing
    // is being dragged around.
    private Pair < SchemaObjectJoin, Point> grabbed;
    /**
     * Label being dragged around its parent, or null.
     */
    private Label grabbed_label;
    
    /**
     * Offset from the touch point to the grabbed object's centre. It is zero when nothing is
     * grabbed.
     */
    private float off_dx, off_dy;
    
    //we need pen for drawing the shape
    private Paint pen;
    private String penColourString;
    private int penColour;
    
    // booleans signifying drawing or eraser mode.
    private boolean drawing, eraser, edit_mode; 
    
    private RectF box;	// The box in which the graph criteria are displayed
    private Main callback;
    
    /**
     * Setup the object with initial values
     * @param c - Reference to the Main activity.
     */
    public MyView(Main c) {
        super(c);
        
    	path = new MyPath();
    	startEnd = new Pair<SchemaObjectJoin, SchemaObjectJoin>(null,null);
    	grabbed = null;
    	grabbed_label = null;        
    	off_dx = 0; off_dy = 0;
    	
    	pen = new Paint();
        penColourString = "Gray";
        penColour = Color.parseColor(penColourString);
        
    	drawing = false; eraser = false; edit_mode=false;
    	// Computed once, so the box uses whatever X_RES holds at construction and does not follow
    	// later layouts. It is only read by drawCriteria.
    	box = new RectF(X_RES/2 - 200, -20, X_RES/2 + 200, 70);
	    
        callback = c;
        
    	setBackgroundColor(BG_COLOUR);
        setDefaultPenProperties();
    }
    
    /**
     *  Method for detecting touches and assigning the appropriate method to deal 
     *  with the action
     *  @param evt - View Event Object
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        float x = evt.getX();
        float y = evt.getY();
        
        switch (evt.getAction()) {
       //when touch down we begin our path
        case MotionEvent.ACTION_DOWN:
        	touch_start((int)x, (int)y);
        	break;
        case MotionEvent.ACTION_MOVE:
        	touch_move((int)x, (int)y);
        	break;
        case MotionEvent.ACTION_UP:
        	touch_up((int)x, (int)y);
        	break;
        default:
        	break;
        }
        // Returning true claims the gesture, so the MOVE and UP events keep arriving.
        return true;
    }
    
    /*
     * Controls the actions when the touch event begins.
     */
    private void touch_start(int x, int y) {
        
        if (edit_mode && !eraser) {
    		
        	
        	// If edit mode and not eraser mode, then the 
        	// functions that will be run are "moving" and 
        	// "edit label"
        	
        	ArrayList < SchemaObjectJoin > joints = new ArrayList<SchemaObjectJoin>();
    		joints.addAll(StructureManager.getJunctions());
    		joints.addAll(StructureManager.getStations());
    		
    		for (SchemaObjectJoin j : joints) {
    			if (dist(j.getCenter(), new Point(x,y)) <= JUNCTION_GRAB_RADIUS) {
    				
    				// If we're on point to a single point of 
    				// the object, then switch into "move" mode.
    				grabbed = new Pair<SchemaObjectJoin,Point>(j,j.getCenter());
    				// Keeps the offset between finger and centre so the object does not jump under
    				// the finger when the drag starts.
    				off_dx = x - j.getCenter().getX();
    				off_dy = y - j.getCenter().getY();
    				// Returning here stops the label test below from also catching this touch.
    				return;
    				
    				// We return from the function to avoid
    				// accidentally switching the label switch on.
    			}
    			else {
    				// Have we pointed to the label?
    				Label t = j.getLabel();
    				// Labels with empty text cannot be grabbed. The hit box is padded by 5 px.
    				if (t.getText().length()>0 && 
    						t.getBoundingBox(LABEL_GRAB_PADDING).contains(x,y)) {
    					
    					// If so, set the grabbed_label:
    					grabbed_label = t;
    				}
    			}
    		}
    		
        } else {

        	// Begin Drawing Mode
        	path.moveTo(x,y);
        	drawing = true;
        	
    		// Check whether we have intersected with an existing object.
    		// If this is the case, make note of this intersection. This
    		// helps us to confirm whether this line to be drawn is stretched
    		// between two different objects, or drawn from and back into the
    		// same object.
        	
        	for (Station s : StructureManager.getStations()) {
        		if (dist(s.getCenter(), new Point(x,y)) <= JUNCTION_GRAB_RADIUS) {
        			startEnd.first = s;
        			break;
        		}
        	}
        	
        	// Runs after the station loop, so a junction within 15 px replaces a station found
        	// there.
        	for (Junction j : StructureManager.getJunctions()) {
        		if (dist(j.getCenter(), new Point(x,y)) <= JUNCTION_GRAB_RADIUS) {
        			startEnd.first = j;
        			break;
        		}
        	}
        	
        	// Draw the circles that represent the object hotspots:
        	if (!eraser) {
	        	// Invalidates a 20 px box around each join so the hotspot circles drawn in onDraw
	        	// appear.
	        	for (Junction j : StructureManager.getJunctions()) {
	        		invalidate((int) (j.getCenter().getX()-20), (int) (j.getCenter().getY()-20), (int) (j.getCenter().getX()+20), (int) (j.getCenter().getY()+20));
	        	}
	        	for (Station s : StructureManager.getStations()) {
	        		invalidate((int) (s.getCenter().getX()-20), (int) (s.getCenter().getY()-20), (int) (s.getCenter().getX()+20), (int) (s.getCenter().getY()+20));
	        	}
        	}
        }
    }
    
    /*
     * Controls the actions when the motion event begins.
     */
    private void touch_move(int x, int y) {
    	if (edit_mode && !eraser) {
    		
    		// If grabbed is defined, then we're in "move" mode
    		if (grabbed != null) {
    			
    			Point old_pt = grabbed.first.getCenter();
    			
    			// If the distance from movement is tiny, then don't move the object.
    			if (dist(old_pt, new Point(x,y)) < EDIT_RESOLUTION) {		
    				return; 
    			}
    			
    			// Otherwise, move the object.
    			Point new_pt = new Point(x - off_dx, y - off_dy);
    			grabbed.first.move(new_pt);
    			
    			// Now, find the new dimensions of the screen that we have
    			// affected by moving the object. Initially, set the "effected"
    			// rectangle to a rectangle of one point: the old position of
    			// the object.
    			float mf_x = min(x,old_pt.getX());
    			float mf_y = min(y,old_pt.getY());
    			float mg_x = max(x,old_pt.getX());
    			float mg_y = max(y,old_pt.getY());
    			
    			for (Edge l : grabbed.first.getEdges()) {	
    				
    				// For each edge, then increase the size of the affected
    				// rectangle. Take the most left, most top, most right,
    				// most down points of all the edges, and append those to
    				// the rectangle
    				mf_x = min(mf_x,min(l.getStart().getX(), l.getEnd().getX()));
    				mf_y = min(mf_y,min(l.getStart().getY(), l.getEnd().getY()));
    				mg_x = max(mg_x,max(l.getStart().getX(), l.getEnd().getX()));
    				mg_y = max(mg_y,max(l.getStart().getY(), l.getEnd().getY()));
    				
    			}
    			// Find the label text bounding box and use it for the update.
    			Rect label_bbox = grabbed.first.getLabel().getBoundingBox(0);
    			mf_x = min(mf_x,label_bbox.left);
    			mf_y = min(mf_y,label_bbox.top);
    			mg_x = max(mg_x,label_bbox.right);
    			mg_y = max(mg_y,label_bbox.bottom);
    			
    			// Now invalidate the old position and the new position, using
    			// invalidate(int,int,int,int)
    			
    			float in = 20 + 10;
    			invalidate ((int)(mf_x - in), (int)(mf_y - in), (int)(mg_x + in), (int)(mg_y + in));
    			
    		} else if (grabbed_label != null) {
    			
    			// Point off to edit the label
    			Point square = grabbed_label.getParent().getCenter();
    			// Within 10 px of the centre the direction is too unstable to choose a position,
    			// so the label stays put.
    			if (dist(square, new Point(x,y)) < 10) {
    				return;
    			}
    			
    			// Get old box.
    			Rect old_box = grabbed_label.getBoundingBox(LABEL_GRAB_PADDING);
    			
    			// Find angle of new point and the possible angles
    			Vector ref = new Vector (square, 0, -1);
    			Vector sel = new Vector (square, new Point(x,y)).getUnitVector();
    			float angle = getAngle(ref, sel);
    			
    			// Assign the appropriate position depending on the angle
    			
    			if (x < square.getX() ) {
	    			
	    			if (angle < 22.5)
	    				grabbed_label.moveLabel(Position.NORTH);
	    			else if (angle < 67.5)
	    				grabbed_label.moveLabel(Position.NORTH_WEST);
	    			else if (angle < 112.5)
	    				grabbed_label.moveLabel(Position.WEST);
	    			else if (angle < 157.5)
	    				grabbed_label.moveLabel(Position.SOUTH_WEST);
	    			else
	    				grabbed_label.moveLabel(Position.SOUTH);
	    			
	    			
    			} else {
    				
    				if (angle < 22.5)
	    				grabbed_label.moveLabel(Position.NORTH);
	    			else if (angle < 67.5)
	    				grabbed_label.moveLabel(Position.NORTH_EAST);
	    			else if (angle < 112.5)
	    				grabbed_label.moveLabel(Position.EAST);
	    			else if (angle < 157.5)
	    				grabbed_label.moveLabel(Position.SOUTH_EAST);
	    			else
	    				grabbed_label.moveLabel(Position.SOUTH);
    			}
    			
    			// Both the old and the new label boxes must be redrawn.
    			invalidate (old_box);
    			invalidate (grabbed_label.getBoundingBox(LABEL_GRAB_PADDING));
    			
    		}
    		
    	} else {
    		
    		// Draw the line of path.
	        Point old_pt = path.getLastCoord();
	        // Points closer than 5 px to the last one are dropped, which thins the path the
	        // Recogniser sees.
	        if (dist(old_pt, new Point(x,y)) < PEN_RESOLUTION) {
	        	return;
	        }
	        
	        path.lineTo(x,y);
	        
	        // Update the canvas
	        int left = Math.round(min(x,old_pt.getX())-REDRAW_MARGIN);
	        int up = Math.round(min(y,old_pt.getY())-REDRAW_MARGIN);
	        int right = Math.round(max(x,old_pt.getX())+REDRAW_MARGIN);
	        int down = Math.round(max(y,old_pt.getY())+REDRAW_MARGIN);
	        invalidate (left, up, right, down);
	        
    	}
    }
    
    /*
     * Controls the actions when the touch event ends
     */
    private void touch_up(int x, int y) {
    	
    	if (edit_mode && !eraser) {
    		
    		// We're not drawing anything
    		if (grabbed != null) {
    			// Add the "move" event to the Undo Stack - but only if it was
    			// actually moved (i.e. distance not zero)
    			if (dist(grabbed.first.getCenter(), grabbed.second)>0) {
    				UndoStack.push(new Event(EventType.MOVE,grabbed.first,grabbed.second,null));
    			}
    			grabbed = null;
    			grabbed_label = null;
    			off_dx = 0; off_dy = 0;
    		} else if (grabbed_label != null) {
    			// Nothing to do, invalidate in move takes care of it
    			grabbed_label = null;
    		}
    	} else {
	    	if (!eraser) {
	    		
	    		// Continue if we are not pressing eraser.
		    	for (Station s : StructureManager.getStations()) {
	        		if (dist(s.getCenter(), new Point(x,y)) <= JUNCTION_GRAB_RADIUS) {
	        			startEnd.second = s;
	        			break;
	        		}
	        	}
	    		for (Junction j : StructureManager.getJunctions()) {
	        		if (dist(j.getCenter(), new Point(x,y)) <= JUNCTION_GRAB_RADIUS) {
	        			startEnd.second = j;
	        			break;
	        		}
	        	}
	    		
	    		// If the stroke started and ended on the same object,
	    		// then the user wants to edit that object's label.
	    		
	    		if (startEnd.first != null && startEnd.first == startEnd.second) {
	    			
	    			
	    			// The dialog's OK handler runs after this method has already reset startEnd
	    			// below, so the object is captured in a final local.
	    			final SchemaObjectJoin object = startEnd.first;
	    			AlertDialog.Builder alert = new AlertDialog.Builder(callback);
	    			
	    			final EditText input = new EditText(callback);
	    			input.setText(startEnd.first.getLabel().getText());
	    			alert.setView(input);
	    			
	    			// Add ok and cancel buttons to dialog, to check 
	    			// whether the user wants to edit the label.
	    			
	    			alert.setTitle("Label");
	    			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int whichButton) {
	    					// The text is trimmed. Text that ends up empty makes the label
	    					// ungrabbable in touch_start.
	    					String value = input.getText().toString().trim();
			               	object.setLabelText(value);
	    					invalidate();
	    				}
	    			});
	    	
	    			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int whichButton) {
	    					dialog.cancel();
	    				}
	    			});
	    			
	    			alert.show();
	    			
	    		} else { // Then a new object has been drawn.
	    	        
	    			ObjectType type = Recogniser.recogniseThis(path,startEnd);
	    			
	    			switch (type) {
	    			case EDGE:
	    				Edge e = new Edge(path);
	    				// When a parallel edge already exists, the newly built edge is dropped and
	    				// only a line segment is added to the parallel. Undo then sees a segment
	    				// on the ADD event and removes just that segment.
	    				Edge parallel = getParallelEdge(e);
	    				
	    				// Does an identical edge already exist?
	    				if (parallel != null) {
	    					LineSegment ls_new = new LineSegment(penColour);
	    					if (!parallel.addLineSegment(ls_new)) {
	    						callback.showMsg("Existing parallel of same colour");
	    					}
	    					
	    					// Remove the knowledge of the edge, but store the
	    					// line segment in the Undo Stack
	    					StructureManager.remove(e);
	    					UndoStack.push(new Event(EventType.ADD,parallel,ls_new));
	    					
	    				} else {
	    					LineSegment ls_new = new LineSegment(penColour);
	    					e.addLineSegment(ls_new);
	    					StructureManager.add(e);
	    					// No line segment is attached to this event, so undo removes the whole
	    					// edge.
	    					UndoStack.push(new Event(EventType.ADD,e));
	    				
	    				}
	    				break;
	    			
	    			case JUNCTION:
	    				Junction j_new = new Junction(path);
	        			StructureManager.add(j_new);
	        			
	        			// The new junction might move existing lines
	        			ArrayList < Triple <Edge, Point, End> > lineMoves = j_new.getLineMoves();
	        			
	        			// All of this stroke's events go in one list so a single undo reverts them
	        			// together. The line moves come before the ADD, so undo restores the edges
	        			// and then removes the junction.
	        			ArrayList < Event > eventList = new ArrayList<Event>();
	        			
	        			for (Triple <Edge,Point,End> t : lineMoves) {
	        				eventList.add(new Event(EventType.MOVE,t.first,t.second,t.third));
	        			}
	        			eventList.add(new Event(EventType.ADD,j_new));
	        			UndoStack.push(eventList);

		        		break;
	    			case STATION:
	    				Station s_new = new Station(path);
	        			StructureManager.add(s_new);
	        			
	        			// The new station might move existing lines
	        			lineMoves = s_new.getLineMoves();
	        			
	        			eventList = new ArrayList<Event>();
	        			
	        			if (lineMoves!=null) {
		        			for (Triple <Edge,Point,End> t : lineMoves) {
		        				eventList.add(new Event(EventType.MOVE,t.first,t.second,t.third));
		        			}
	        			}
	        			
	        			// A non-null split means the station was placed on an existing edge and
	        			// divided it. Undo's SPLIT case rejoins the two halves, so ADD is recorded
	        			// only when there was no split.
	        			Pair<Edge,Edge> split = s_new.getSplit();
	        			if (split!=null) {
	        				eventList.add(new Event(EventType.SPLIT,s_new,split));
	        			} else {
	        				eventList.add(new Event(EventType.ADD,s_new));
	        			}
	        			
	        			UndoStack.push(eventList);
	        			
	        		break;
	    			case UNRECOGNISED:
	    				callback.showMsg("Not Recognised");
	    				break;
	    			default:
	    				break;
	    			}
	    			
	    		}
			
	    	} else { // Eraser Mode: erase the edges/intersections
	    		
	    		int count = removeIntersects(path);
	    		// A count of 1 gives "1 Object Erased" and a count of 3 gives "3 Objects Erased".
	    		String s = count+" Object";
	    		if (count>1)
	    			s = s + "s";
	    		s = s + " Erased";
	    		callback.showMsg(s);
	    		
	    	}
	    	
	    	drawing=false;
	
	    	// Resets per-stroke state so the next stroke starts with an empty path and no start or
	    	// end object.
	    	path = new MyPath();
	    	startEnd.second = null; startEnd.first = null;
	    	
		}
	        
        // A full redraw clears the finished stroke and the hotspot circles.
        invalidate();
    }
    
    /*
     * Draw the structure onto the screen.
     */
    @Override protected void onDraw(Canvas canvas) {
    	
    	// The grid is drawn first so everything else is painted over it.
    	drawGrid(canvas);
        
        // Draw the edges
        for (Edge e : StructureManager.getEdges()) {
        	e.draw(canvas);
        }
        
        // Draw the stations
        for (Station s : StructureManager.getStations()) {
        	s.draw(canvas);
        	canvas.drawText(s.getLabel().getText(), s.getLabel().getDrawPositionOffset().getX() + s.getCenter().getX(), 
        			s.getLabel().getDrawPositionOffset().getY() + s.getCenter().getY(), s.getLabel().getPen());
        	// Hotspot circles are shown only while a non-eraser stroke is in progress.
        	if (drawing && !eraser) {
	        	canvas.drawCircle(s.getCenter().getX(), s.getCenter().getY(), 20, s.getHotspotPen());
        	}
        }
        
        // Draw the junctions
        for (Junction j : StructureManager.getJunctions()) {
        	j.draw(canvas);
        	Label l = j.getLabel();
        	canvas.drawText(l.getText(), l.getDrawPositionOffset().getX() + j.getCenter().getX(), 
        			l.getDrawPositionOffset().getY() + j.getCenter().getY(), l.getPen());
    	    if (drawing && !eraser) {
	        	canvas.drawCircle(j.getCenter().getX(), j.getCenter().getY(), 20, j.getHotspotPen());
    	    }
        }
         
    	// The pen is shared with drawGrid and drawCriteria, so it is reset to the current colour
    	// or eraser style before the stroke is drawn.
    	setDefaultPenProperties();
    	
        // The stroke in progress is drawn last, on top of the diagram.
        canvas.drawPath(path, pen);
    	        
    }
    
    /*
     * Draw a grid on the background, so it's easier for the users
     * to draw straight lines with 45 degree angles etc.
     */
    private void drawGrid(Canvas canvas) {
    	
    	pen.setColor(GRID_COLOUR);
        pen.setAntiAlias(false);
        pen.setStrokeWidth(1);
        
        // The grid spacing is 30 px, starting at 30 so no line lies on the left or top border.
        for (int i=GRID_RESOLUTION; i<X_RES; i+=GRID_RESOLUTION) {
        	canvas.drawLine(i, 0, i, Y_RES, pen);
        }
        
        for (int i=GRID_RESOLUTION; i<Y_RES; i+=GRID_RESOLUTION) {
        	canvas.drawLine(0, i, X_RES, i, pen);
        }
   
        setDefaultPenProperties();
    }
    
    /*
     * Unused --- but draw a box and the graph criteria.
     */
    @SuppressWarnings("unused")
	private void drawCriteria(Canvas canvas) {
    
        pen.setColor(Color.WHITE);
        pen.setAntiAlias(true);
        pen.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(box, 10, 10, pen);
        
        pen.setColor(Color.BLACK);
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeWidth(2);
        canvas.drawRoundRect(box, 10, 10, pen);
        pen.setStrokeWidth(1);
        
        float[] crit = Criteria.getGraphCriteria();
        
        canvas.drawText("Octilinear Layout: "+crit[0], box.left + 5, box.top + 40, pen);
        canvas.drawText("Line Straightness: "+crit[3], box.left + 5, box.top + 60, pen);
        canvas.drawText("Equal Edge Length: "+crit[4], box.left + 5, box.top + 80, pen);
        
        canvas.drawText("Edge Crossings: "+crit[2], box.left + 250, box.top + 40, pen);
        canvas.drawText("Occlusions: "+crit[5], box.left + 250, box.top + 60, pen);
        
        setDefaultPenProperties();
    }
    
    /*
     * Undo the last set of actions pushed onto the Undo Stack.
     */
    public boolean undo() {
    	List < Event > lastList = UndoStack.pop();
    	// A null list means there is nothing to undo, and the caller gets false.
    	if (lastList == null) return false;
    	for (Event last : lastList) {
	    	switch (last.getEventType()) {
	    	case ADD:
	    		// A segment on the event means it was added to an existing parallel edge, so only
	    		// that segment is taken off.
	    		if (last.getLineSegment() == null) {
	    			StructureManager.remove(last.getObject());
	    		} else {
	    			Edge e = (Edge) last.getObject();
	    			e.removeLineSegment(last.getLineSegment());
	    		}
	    		break;
	    	case DELETE:
	    		SchemaObject so = last.getObject();
	    		// The object is set up again before it is re-added to the StructureManager.
	    		so.setupFunctions();
	    		StructureManager.add(so);
	    		break;
	    	case MOVE:
	    		if (last.getObject() instanceof SchemaObjectJoin) {
	    			SchemaObjectJoin j = (SchemaObjectJoin) last.getObject();
	    			j.move(last.getOriginalPosition());
	    		} else if (last.getObject() instanceof Edge) {
	    			Edge e = (Edge) last.getObject();
	    			// The end field says which endpoint to restore. The other endpoint keeps its
	    			// current position.
	    			switch (last.getEnd()) {
	    			case START:
	    				e.move(last.getOriginalPosition(), e.getEnd());
	    				break;
	    			case END:
	    				e.move(e.getStart(), last.getOriginalPosition());
	    				break;
	    			default: break;
	    			}
	    			
	    		}
	    		break;
	    	case SPLIT:
	    		Pair <Edge,Edge> splitEdges = last.getSplitEdges();
	    		// The second half's end point must be read before that edge is removed. The first
	    		// half is then stretched back to it.
	    		Point originalEndPoint = splitEdges.second.getEnd();
	    		StructureManager.remove(splitEdges.second);
	    		StructureManager.remove(last.getObject());
	    		splitEdges.first.move(splitEdges.first.getStart(), originalEndPoint);
	    		splitEdges.first.setupFunctions();
	    		break;
	    	default: break;
	    	}
    	}
    	invalidate();
    	return true;
    	
    }

    /*
     * Toggle the Eraser. Can ask for a message to be sent to the screen
     * so the user knows what mode they're in
     */
	public void toggleEraser(boolean msg) {
		if (eraser) {
			eraser = false;
			// The message names the mode being returned to: Grabber in edit mode, Pen otherwise.
			if (msg) 
				if(edit_mode) callback.showMsg("Grabber");
				else callback.showMsg("Pen");
		} else {
			eraser = true;
			if (msg) callback.showMsg("Eraser");
		}
		// The title is updated even when no message is shown.
		callback.updateTitle();
	}

	/*
	 * Toggle between the edit mode and draw mode. Callback to the
	 * activity to update the title.
	 */
	public void toggleEdit() {
		if (edit_mode) {
			edit_mode = false;
			callback.showMsg("Drawing Mode");
		} else {
			edit_mode = true;
			callback.showMsg("Move Mode");
		}
		callback.updateTitle();
	}

	/*
	 * Clear the diagram - sets the StructureManager's diagram to 
	 * an empty network.
	 */
	public void clearAll() {
		StructureManager.clear();
		// Recalculates the criteria so they match the now empty network.
		Criteria.calculateGraphCriteria();
		invalidate();
	}
	
	/*
	 * Set the pen colour from a string
	 */
	public void setPenColour(String s) {
		penColourString = s;
		// Color.parseColor throws IllegalArgumentException for colour names it does not recognise.
		penColour = Color.parseColor(penColourString);
    	setDefaultPenProperties();
    	callback.updateTitle();
	}
	
	/*
	 * Sets the default pen properties: i.e. thickness,
	 * colour, style
	 */
	private void setDefaultPenProperties() {
		if (!eraser) {
	        pen.setColor(penColour);
	        pen.setAntiAlias(true);
	        pen.setStyle(Paint.Style.STROKE);
	        pen.setStrokeWidth(1);
        } else {
	        // The eraser stroke is red and 3 px wide. The pen stroke is 1 px in the chosen colour.
	        pen.setColor(Color.RED);
	        pen.setAntiAlias(true);
	        pen.setStyle(Paint.Style.STROKE);
	        pen.setStrokeWidth(ERASER_WIDTH);
		}
	}
	
	/*
	 * Returns the pen colour string.
	 */
	public String getPenColourString() {
		return penColourString;
	}
	
	/*
	 * True iff eraser is activated.
	 */
	public boolean isEraser() {
		return eraser;
	}
	
	/*
	 * True iff edit mode is activated
	 */
	public boolean isEditMode() {
		return edit_mode;
	}
	
	/*
	 * Called when the view is laid out; stores the screen resolution.
	 */
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		// Stores the right and bottom edges in the shared X_RES and Y_RES, which the grid drawing
		// reads.
		X_RES = right;
		Y_RES = bottom;
	    super.onLayout(changed, left, top, right, bottom);
	}
	
}
