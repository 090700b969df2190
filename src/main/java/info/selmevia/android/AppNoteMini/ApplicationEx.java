/*
 * Application-wide holder shared by the app's components. It keeps the monitor service, the
 * indicator activity and the in-memory note list that the note editor reads and replaces. Both
 * setters cast the given context, so passing any other kind of context throws ClassCastException.
 */
package info.selmevia.android.AppNoteMini;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

public class ApplicationEx extends Application {
	private NoteMonitorService monitorService;
	private NoteIndicatorActivity indicatorActivity;
	
	public static PermissionService6 permissionService;
	
	private ArrayList<NoteItem> noteList = new ArrayList<NoteItem>();

	public void setMonitorService(Context context) {
		monitorService = (NoteMonitorService) context;
	}	
	
	public void setIndicatorActivity(Context context) {
		indicatorActivity = (NoteIndicatorActivity) context;
	}		
	
	public NoteMonitorService getMonitorService() {
		return monitorService;
	}
	
	public NoteIndicatorActivity getIndicatorActivity() {
		return indicatorActivity;
	}
	
	public ArrayList<NoteItem> getNoteList() 
	{
		return noteList;
	}
	
	public void setNoteList(ArrayList<NoteItem> list) 
	{
		// Stores the caller's list reference itself, so later changes to that list show up here.
		noteList = list;
	}
}
