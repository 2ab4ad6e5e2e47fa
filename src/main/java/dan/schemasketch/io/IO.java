package dan.schemasketch.io;

import android.os.Environment;

import dan.schemasketch.Main;
import dan.schemasketch.StructureManager;
import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.LineSegment;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.enums.Position;
import dan.schemasketch.enums.State;
import dan.schemasketch.misc.Point;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public abstract class IO {

	//saves a file as a ".ss" file
	//".ss" is tacked on the end of the filename if it is missing
	public static void saveFile(String filename, Main callback){
		// The result of mkdir is not checked; if the folder cannot be made, the FileWriter below
		// throws and the error message is shown.
		File mainDirectory = Environment.getExternalStorageDirectory();
		File ssDirectory = new File(mainDirectory + "/SchemaSketch");
		if(!ssDirectory.exists())
			ssDirectory.mkdir();
		File file;
		if(filename.endsWith(".ss"))
			file = new File(ssDirectory, filename);
		else
			file = new File(ssDirectory, filename + ".ss");
		// Passing false replaces any existing file of the same name instead of appending to
		// it. The writer is closed even when writing fails.
		try (FileWriter writer = new FileWriter(file, false)) {
			BufferedWriter out = new BufferedWriter(writer);
			String graphString = graphToString();
			out.write(graphString);
			out.close();
			callback.showMsg("File saved: \"" + file + "\"");
		}catch(Exception e){
			callback.showMsg("File not saved: Error");
		}
	}
	
	//converts current graph information into a String to save to file
	private static String graphToString(){
		// The order matters: buildEdge finds an edge's end nodes by save ID among the nodes
		// already loaded, so every junction and station line must be written before any edge line.
		StringBuilder graphString = new StringBuilder();
		//string representation of all junctions
		for(Junction j : StructureManager.getJunctions())
			graphString.append(j.toString() + "\n");
		//string representation of all stations
		for(Station s : StructureManager.getStations())
			graphString.append(s.toString() + "\n");
		//string representation of all edges, must come last
		for(Edge e : StructureManager.getEdges())
			graphString.append(e.toString() + "\n");
		return graphString.toString();
	}
	
	//file name must be below the SchemaSketch folder on sdcard/SchemaSketch
	//i.e. TheWholeUnderground.ss
	public static boolean loadFile(String fileName, Main callback){
		callback.showMsg("Loading file: " + fileName);
		File mainDirectory = Environment.getExternalStorageDirectory();
		// Unlike saveFile, this does not add ".ss", so the name passed in must include the
		// extension.
		File file = new File(mainDirectory + "/SchemaSketch/" + fileName);
		try (FileReader reader = new FileReader(file)) {
			BufferedReader in = new BufferedReader(reader);
			// The graph is cleared only after the file has opened. A bad line part-way through
			// leaves the graph cleared and partly loaded, and the method returns false.
			StructureManager.clear();
			for(String line = in.readLine(); line != null; line = in.readLine()){
				parseObject(line);
			}
			in.close();
		} catch (Exception e) {
			callback.showMsg("Error reading " + fileName);
			return false;
		}
		return true;
	}
	
	//converts a line read from a file to an object
	private static void parseObject(String line){
		// Fields are split on commas, so no field may contain one. Lines with an unknown first
		// field are skipped. Too few fields throw an exception, which loadFile catches.
		String[] parts = line.split(",");
		//the object must be a junction
		if(parts[0].equals("j"))
			buildJunction(parts);
		//must be a station
		else if(parts[0].equals("s"))
			buildStation(parts);
		//must be an edge
		else if(parts[0].equals("e"))
			buildEdge(parts);
	}
	
	//creates a junction from a split line
	private static void buildJunction(String[] parts){
		Junction j = new Junction(
				parts[1], 
				parts[2], 
				Position.parsePosition(parts[3]), 
				Float.parseFloat(parts[4]), 
				Float.parseFloat(parts[5]));
		//add the junction to the graph
		StructureManager.add(j);
	}
	
	//creates a station from a split line
	private static void buildStation(String[] parts){
		Station s = new Station(
				parts[1], 
				parts[2], 
				Position.parsePosition(parts[3]), 
				Float.parseFloat(parts[4]), 
				Float.parseFloat(parts[5]),
				Float.parseFloat(parts[6]),
				Float.parseFloat(parts[7]));
		//add the station to the graph
		StructureManager.add(s);
	}
	
	private static void buildEdge(String[] parts){
		SchemaObjectJoin start = null;
		SchemaObjectJoin end = null;
		Point startP = null;
		Point endP = null;
		// An end field starting with "null" is a free end written as "null;x;y". Any other value
		// is the save ID of a junction or station.
		if(parts[1].startsWith("null")){
			String[] pos = parts[1].split(";");
			startP = new Point(Float.parseFloat(pos[1]), Float.parseFloat(pos[2]));
		}
		if(parts[2].startsWith("null")){
			String[] pos = parts[2].split(";");
			endP = new Point(Float.parseFloat(pos[1]), Float.parseFloat(pos[2]));
		}
		if(startP == null || endP == null){
			ArrayList<SchemaObjectJoin> combined = new ArrayList<SchemaObjectJoin>();
			combined.addAll(StructureManager.getJunctions());
			combined.addAll(StructureManager.getStations());
			// Because of the else-if, a node whose ID matches the start is never also taken as the
			// end. An ID with no match leaves that end null.
			for(SchemaObjectJoin so : combined){
				//goes through all junctions and stations and finds connecting ones
				if(so.getSaveID().equals(parts[1]))
					start = so;
				else if(so.getSaveID().equals(parts[2]))
					end = so;
			}
		}
		//creates all of the line segments making up this edge
		ArrayList<LineSegment> lineSegments = new ArrayList<LineSegment>();	
		// Every field from index 3 on is an integer for one LineSegment. With no such fields, the
		// edge gets an empty list.
		for(int i = 3; i < parts.length; i++){
			lineSegments.add(new LineSegment(Integer.parseInt(parts[i])));
		}
		//creates the edge and adds it to the graph
		Edge e = new Edge(start, startP, end, endP, lineSegments);
		// The edge is added only to the nodes that were found, so a free or unmatched end adds it
		// to no node.
		if(start != null)
			//adds the edge to the list that the first node has
			start.addEdge(e);
		if(end != null)
			//adds the edge to the list that the second node has
			end.addEdge(e);
		StructureManager.add(e);
	}
	
	//determines the storage ability of the device
	public static State getStorageState(){
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		//if state is both readable and writeable then media is available for read/write
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		}
		//if state is readable only then media is read only
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		}
		//otherwise, media is neither readable or writeable
		else{
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		//returns the state of the memory
		return (mExternalStorageAvailable && mExternalStorageWriteable) ?
				State.READ_WRITE : 
					(mExternalStorageAvailable ? State.READ_NOWRITE : State.ERROR);	
	}
	
	//gets a list of available maps
	public static String[] getFileList(Main callback){
		File mainDirectory = Environment.getExternalStorageDirectory();
		File ssDirectory = new File(mainDirectory + "/SchemaSketch");
		if(!ssDirectory.exists())
			ssDirectory.mkdir();
		// This lists every entry in the folder, not only ".ss" files. File.list returns null if
		// the path is not a readable directory.
		return ssDirectory.list();
	}
	
}
