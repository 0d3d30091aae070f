/*
 * Shows a read-only list of tasks grouped by chapter, loaded from the local SQLite table tareas.
 * onCreate fills five parallel lists through of_preparar_tareas and only then binds them to the
 * ListView through the inner adapter, which reads the same index from every list. A header row,
 * marked "1", is inserted each time the chapter changes, and rows whose activa column is "N" are
 * left out. The accept button just closes the activity.
 */
package solvatra.gt;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import gt.databases.bdSQLiteHelper;

import java.util.ArrayList;

public class GTTareasSimple extends Activity {
	
	ListView LV_tareas;
	
	/**
	 * These five lists run in parallel: index i in each describes the same row. Array_Tareas holds
	 * the chapter text for header rows and the task text for task rows, and Array_Capitulos holds
	 * "1" for a header and "0" for a task.
	 */
	public ArrayList<String> Array_Tareas;
	public ArrayList<String> Array_Capitulos;
	public ArrayList<String> Array_Activa;
	public ArrayList<String> Array_Observaciones_Coord;
	public ArrayList<String> Array_Observaciones_Aux;

	Button BT_aceptar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the task list is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.tareas);
    
        View backgroundimage = findViewById(R.id.background_tareas);
		Drawable background = backgroundimage.getBackground();
		// An alpha of 255 is fully opaque.
		background.setAlpha(255);
		
    	BT_aceptar = (Button) findViewById(R.id.tareas_BT_aceptar);
        LV_tareas = (ListView) findViewById(R.id.tareas_LV_tareas);
   
        BT_aceptar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

        // Inicializar tareas
        Array_Tareas = new ArrayList<String>();
        Array_Capitulos = new ArrayList<String>();
        Array_Activa = new ArrayList<String>();
        Array_Observaciones_Coord = new ArrayList<String>();
        Array_Observaciones_Aux = new ArrayList<String>();
		
        // The lists must be filled before the adapter is built below, because the adapter shows
        // Array_Tareas as it stands. Rows added later would need notifyDataSetChanged to appear.
        of_preparar_tareas();
        
        
        AdaptadorResultado adaptador = new AdaptadorResultado(this);
    	LV_tareas.setAdapter(adaptador);
	}
	
	@Override
	protected void onResume(){
		super.onResume();

	}
	
    // Cargamos los ArrayList con las tareas recuperadas de BD
	private void of_preparar_tareas(){
		// Opens "solvatra.s3db" at schema version 1. The database is closed once the lists are
		// filled.
		bdSQLiteHelper usdbh =  new bdSQLiteHelper(this, "solvatra.s3db", null,1);
		SQLiteDatabase db = usdbh.getWritableDatabase();
		// Sorting by chapter and then by task keeps each chapter's rows together, so comparing
		// each row with the previous chapter is enough to place the headers.
		String ls_sql = 
				" SELECT  \ttareas.capitulo," +
				"\t\t\t\t\t\ttareas.tarea," +
				"\t\t\t\t\t\t\ttareas.activa," +
				"\t\t\t\t\t\t\ttareas.notas_coord," +
				"\t\t\t \t\t\ttareas.notas_aux" +	
				"\t\t\t\tFROM    tareas" +	
				"\t\t\t\t\t\t\tORDER BY tareas.capitulo,tareas.tarea";

		Cursor c = db.rawQuery(ls_sql, null);
		// Holds the chapter of the last row kept; a different chapter in the next kept row opens a
		// new header.
		String ls_cap_old = "";
		
		if (c.moveToFirst()) {
			do { 
				// Only rows whose activa column is exactly "N" are skipped; any other value, such
				// as "S", is kept.
				if (c.getString(2).compareTo("N")!=0){
					// 1 ==> Cabecera de capitulo
					if (ls_cap_old.compareTo(c.getString(0))!=0){
						ls_cap_old = c.getString(0);
						Array_Capitulos.add("1");
						Array_Tareas.add(c.getString(0));
						// Header rows get "S" and empty notes, so the adapter hides both note
						// views for them.
						Array_Activa.add("S");
						Array_Observaciones_Coord.add("");
						Array_Observaciones_Aux.add("");
						
						
						// 0 ==> Es una tarea
						Array_Capitulos.add("0");
						Array_Tareas.add(c.getString(1));
						Array_Activa.add(c.getString(2));
						Array_Observaciones_Coord.add(c.getString(3));
						Array_Observaciones_Aux.add(c.getString(4));
					}
					else {
						Array_Capitulos.add("0");
						Array_Tareas.add(c.getString(1));
						Array_Activa.add(c.getString(2));
						Array_Observaciones_Coord.add(c.getString(3));
						Array_Observaciones_Aux.add(c.getString(4));
					}
				}
			} while(c.moveToNext());
        }
		// The cursor is closed before the database it reads from.
		c.close();
		db.close();
	}

	/**
	 * Backed by Array_Tareas, so the row count is that list's size. getView reads the other four
	 * lists at the same position, so all five lists must stay the same length.
	 */
	class AdaptadorResultado extends ArrayAdapter {
		Activity context;
		
		AdaptadorResultado(Activity context) {
	      super(context, R.layout.tareas_item, Array_Tareas);
	      this.context = context;
	    }
		
		public View getView(int position, View convertView, ViewGroup parent) {
		      LayoutInflater inflater = context.getLayoutInflater();
		      // A new row view is inflated on every call, and convertView is not reused.
		      View item = inflater.inflate(R.layout.tareas_item, null);
		      
		      TextView ltv_capitulo = (TextView) item.findViewById(R.id.tareas_item_capitulo);
		      
		      TextView ltv_tarea = (TextView) item.findViewById(R.id.tareas_item_tarea);

		      TextView ltv_observaciones_coord = (TextView) item.findViewById(R.id.tareas_item_notas_coordinador);
		      TextView ltv_observaciones_aux = (TextView) item.findViewById(R.id.tareas_item_notas_auxiliar);
		      
		      // Any marker other than "1" is treated as a task row, which hides the chapter view.
		      // A header row hides the task view instead.
		      if (Array_Capitulos.get(position).compareTo("1")!=0){
			      ltv_capitulo.setVisibility(View.GONE);
			      ltv_tarea.setText(Array_Tareas.get(position));
			    }
			  else {
				  ltv_tarea.setVisibility(View.GONE);
			      ltv_capitulo.setText(Array_Tareas.get(position));
				  }
		      
		     // An empty note hides its view. Otherwise the note is shown with a prefix, in red for
		     // the coordinator and blue for the auxiliary.
		     if (Array_Observaciones_Coord.get(position).length()<=0){
		    	 ltv_observaciones_coord.setVisibility(View.GONE);
		     }
		     else {
		    	 ltv_observaciones_coord.setText("Obvs. Coordinador: " + Array_Observaciones_Coord.get(position));
		    	 ltv_observaciones_coord.setVisibility(View.VISIBLE);
		    	 ltv_observaciones_coord.setTextColor(Color.RED);
		     }
		     if (Array_Observaciones_Aux.get(position).length()<=0){
		    	 ltv_observaciones_aux.setVisibility(View.GONE);
		     }
		     else {
		    	 ltv_observaciones_aux.setText("Obvs. Auxliar: " + Array_Observaciones_Aux.get(position));
		    	 ltv_observaciones_aux.setVisibility(View.VISIBLE);
		    	 ltv_observaciones_aux.setTextColor(Color.BLUE);
		     }
			 
		     // Whatever the branch above chose, the auxiliary note view always ends up hidden.
		     ltv_observaciones_aux.setVisibility(View.GONE);
		     return(item);
		}
	}
}
