/*
 * Maintains the local SQLite file solvatra.s3db, holding a fichajes table of clock records and a
 * tareas table of tasks. Rows whose enviado is 'N' count as pending: of_sendfichajes reads them
 * and hands each to of_fichaje_web, which sends it to the web service and sets enviado to 'S' when
 * the reply is accepted; of_reset later deletes the 'S' rows after the user confirms. setsendBD
 * uploads the whole database file on a background thread, and repetido compares a new record with
 * the last stored one. Most methods open their own handle and close it before returning, catching
 * and logging errors instead of throwing. The tareas columns added by updateBD must exist before
 * of_almacena_tareas inserts into them.
 */
package gt.databases;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import solvatra.gt.Gtksoap2;
import solvatra.gt.R;
import solvatra.gt.serviceWEBTC.GTNotificacion;
import solvatra.gt.serviceWEBTC.GTResponseMetodoWEB;
import solvatra.gt.serviceWEBTC.GTServicioWEB;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseDameTareas_ATTRIB_TAREAS;
import solvatra.gt.serviceWEBTC.metodos.GTRegistraFICHAJE;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// clase para el manejo de la base de datos
@SuppressLint("SdCardPath")
public class manageBD {
	
	/* Variables globales. */
	private ProgressDialog 	dialog;
	/**
	 * Context saved by of_reset so that of_reset2 can open the database with it later, from the
	 * dialog callback; of_reset2 relies on of_reset having set it first.
	 */
	private Context         Contexto_grl;
	
	
	 /**
	  * Creates both tables, each in its own try so a failure on fichajes does not stop tareas.
	  * Running it again makes CREATE TABLE fail on the existing table, which is only logged.
	  */
	 public void createBD(Context contexto){
		 	
		 	
		 	// TABLA DE FICHAJES
			String ls_sql="\tCREATE TABLE 'fichajes'\t\t\t\t\t\t ('codigo'             INTEGER PRIMARY KEY,\t " +
					"'usuario'\t     \t\tVARCHAR(50),\t\t\t " +
					"'telefono'\t     \tVARCHAR(50),\t\t\t " +
					"'fecha'\t\t\t    VARCHAR(10),\t\t\t " +
					"'hora'\t\t\t    VARCHAR(5),\t\t\t\t " +
					"'cliente_install'\t\tVARCHAR(50),\t\t\t " +
					"'tipo_fichaje'\t\tVARCHAR(1),\t\t\t\t " +
					"'encode'              VARCHAR(100),\t\t\t " +
					"'metodo'              VARCHAR(15),\t\t\t " +
					"'envio'               VARCHAR(15),\t\t\t " +
					"'entidad'             VARCHAR(100),\t\t\t " +
					"'enviado'            \tVARCHAR(1))\t\t\t\t";
			
			// Every step here and below opens a fresh helper with the same file name and version 1
			// and closes the handle afterwards, so no connection is kept between calls.
			try {
				bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
				SQLiteDatabase db = usdbh.getWritableDatabase();
				db.execSQL(ls_sql);
				db.close();
				
			}catch (Exception e) {
				Log.d("Error","Error creando la base de datos. Tabla(fichajes)");
			}
			
		 	
		 	// TABLA DE TAREAS
			ls_sql="\tCREATE TABLE 'tareas'\t\t\t\t\t\t ('codigo'             INTEGER PRIMARY KEY,\t " +
					"'usuario'\t     \t\tVARCHAR(50),\t\t\t " +
					"'codigo_tarea'     \tVARCHAR(50),\t\t\t " +
					"'capitulo'\t\t    VARCHAR(600),\t\t\t " +
					"'tarea'\t\t\t    VARCHAR(600))\t\t\t";
			
			try {
				bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
				SQLiteDatabase db = usdbh.getWritableDatabase();
				db.execSQL(ls_sql);
				db.close();
				
			}catch (Exception e) {
				Log.d("Error","Error creando la base de datos. Tabla (tareas)");
			}
		 
	 }
	 
	 // Actualización de la base de datos para métodos añadidos.
	 public void updateBD(Context contexto){
		 
		 // Each ALTER runs in its own try. If the column already exists, SQLite rejects the
		 // statement, the catch logs it and the next ALTER still runs, so calling updateBD on
		 // every start only leaves log lines.
		 String ls_sql="ALTER TABLE fichajes ADD metodo varchar(15)";
		 
		 try {
				bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
				SQLiteDatabase db = usdbh.getWritableDatabase();
				db.execSQL(ls_sql);
				db.close();
			}catch (Exception e) {
				Log.d("Error","Error creando añadiendo columna método.");
			}
		 
		 ls_sql="ALTER TABLE fichajes ADD envio varchar(15)";
		 
		 try {
				bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
				SQLiteDatabase db = usdbh.getWritableDatabase();
				db.execSQL(ls_sql);
				db.close();
			}catch (Exception e) {
				Log.d("Error","Error creando añadiendo columna de envio.");
			}
		 
		 ls_sql="ALTER TABLE fichajes ADD entidad varchar(100)";
		 
		 try {
				bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
				SQLiteDatabase db = usdbh.getWritableDatabase();
				db.execSQL(ls_sql);
				db.close();
			}catch (Exception e) {
				Log.d("Error","Error creando añadiendo columna de tipo de entidad.");
			}
		 
		// Se añade una columna para Check
			ls_sql="ALTER TABLE tareas ADD chequeada varchar(1)";
			 
			 try {
					bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
					SQLiteDatabase db = usdbh.getWritableDatabase();
					db.execSQL(ls_sql);
					db.close();
				}catch (Exception e) {
					Log.d("Error","Error creando añadiendo columna CHECK.");
				}
	
			 // Se añade una columna para Activa
			 ls_sql="ALTER TABLE tareas ADD activa varchar(1)";
				 
				 try {
						bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
						SQLiteDatabase db = usdbh.getWritableDatabase();
						db.execSQL(ls_sql);
						db.close();
					}catch (Exception e) {
						Log.d("Error","Error creando añadiendo columna ACTIVA.");
					}
			 
			// Se añade una columna para Notas COORD
			ls_sql="ALTER TABLE tareas ADD notas_coord varchar(200)";
				 
				 try {
						bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
						SQLiteDatabase db = usdbh.getWritableDatabase();
						db.execSQL(ls_sql);
						db.close();
					}catch (Exception e) {
						Log.d("Error","Error creando añadiendo columna NOTAS_COORD.");
					}
			 
			// Se añade una columna para Notas AUX
			ls_sql="ALTER TABLE tareas ADD notas_aux varchar(200)";
				 
				 try {
						bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
						SQLiteDatabase db = usdbh.getWritableDatabase();
						db.execSQL(ls_sql);
						db.close();
					}catch (Exception e) {
						Log.d("Error","Error creando añadiendo columna NOTAS_AUX.");
					}
		 
		 
	 }
	 
	 // insertar los fichajes en la base de datos.
	 public void insertBD(Context contexto, String usuario, String telefono, String fecha,
							String hora, String cliente, String tipo,String enviado,
							String envio, String metodo, String entidad){
		 
		// codigo is left out, so as an INTEGER PRIMARY KEY SQLite assigns the next rowid; encode
		// is not set and stays NULL.
		String ls_sql="INSERT INTO fichajes (usuario,telefono,fecha,hora,cliente_install,tipo_fichaje,metodo,envio,entidad,enviado)" +
							"\t\tVALUES\t\t   (?,?,?,?,?,?,?,?,?,?)";
		
		try {
			bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
			SQLiteDatabase db = usdbh.getWritableDatabase();
			// The parameters are Strings, so String.valueOf resolves to the Object overload and a
			// null argument is stored as the four-letter text "null", not as SQL NULL.
			db.execSQL(ls_sql, new Object[]{String.valueOf(usuario),
											String.valueOf(telefono),
											String.valueOf(fecha),
											String.valueOf(hora),
											String.valueOf(cliente),
											String.valueOf(tipo),
											String.valueOf(metodo),
											String.valueOf(envio),
											String.valueOf(entidad),
											String.valueOf(enviado)});
			db.close();
			
		}catch (Exception e) {
			Log.d("Error","Error insertando registro en la base de datos.");
		}
		
	 }
	 
	 /**
	  * Shows a cancelable progress dialog on the calling thread, then uploads the database file on
	  * a new thread; the boolean result of of_enviarBD is discarded.
	  */
	 public void setsendBD(final Context contexto){
		 
			 dialog = new ProgressDialog(contexto);
			 dialog.setCancelable(true);
			 dialog.setMessage(contexto.getResources().getString(R.string.mensaje_envio_bd));
	
			 dialog.show();
		 
		 
			new Thread() {
			public void run() {
				try {
					
					of_enviarBD(contexto);
					// Reached even when the upload fails, because of_enviarBD catches its own
					// exceptions and returns false.
					dialog.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}.start();
	}
	 
	// Envio de la base de datos
	public boolean of_enviarBD(Context contexto)
	{
		 	// Absolute path of the app's database file; the upload sends this file as it is on
		 	// disk.
		 	String file_name = "/data/data/solvatra.gt/databases/solvatra.s3db";
			Gtksoap2 sw = new Gtksoap2();
			
		 	// servicio WEB
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contexto);
			// Service URL from preferences, defaulting to an empty string when the key was never
			// saved.
			String url = prefs.getString("preferences_servicio_web","");
			
			
			try {
				FileInputStream fin = new FileInputStream(file_name); 
				// Reads in 512 KiB chunks; the loop copies each chunk into bout until read returns
				// -1 at end of file.
				byte[] readBuf = new byte[524288];
				int readCnt; 
				
				// Leemos el archivo y lo metemos en un ByteArrayOutputStream y enviamos la base de datos.
				ByteArrayOutputStream bout = new ByteArrayOutputStream(); 
				readCnt = fin.read(readBuf); 
				
				while ( readCnt > 0 ) 
				{ 
					bout.write(readBuf, 0, readCnt); 
					readCnt = fin.read(readBuf); 
			     
				} 
				fin.close(); 

				// Sends the complete file bytes under the name solvatra.s3db; a result of 0 means
				// failure, any other value success.
				int resultado=sw.Gtksoap2_SetDocument(bout.toByteArray(), "solvatra.s3db", url);
				if (resultado==0)
					return false;
				else
					return true;
			}
			catch(Exception io){ 
				   io.printStackTrace(); 
				   return false;
			}
	}
	 
	// obtención de los registros pendientes de enviar
	public long of_getPendientes(Context contexto){
		
		// Only stays -1 if the cursor has no row, which does not happen for count(*); a database
		// error returns 0 instead.
		long pendientes = -1;
		String ls_sql="select count(*) from fichajes where enviado='N'";
		
		try {
			
			bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
			SQLiteDatabase db = usdbh.getWritableDatabase();
			
			Cursor c = db.rawQuery(ls_sql, null);
			
			if (c.moveToFirst()) {
				
				pendientes=c.getLong(0);
			}
			c.close();
			db.close();
		}catch (Exception e) {
			Log.d("Error","Error recuperando pendientes.");
			pendientes=0;
		}
		return pendientes;
	}
	
	// obtención del total de todos los registros
	public long of_getTotal(Context contexto){
			
			// Starts at 0, so both an empty table and a failed query return 0 and cannot be told
			// apart by the caller.
			long total = 0;
			String ls_sql="select count(*) from fichajes";
			
			try {
				
				bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
				SQLiteDatabase db = usdbh.getWritableDatabase();
				
				Cursor c = db.rawQuery(ls_sql, null);
				
				if (c.moveToFirst()) {
					
					total=c.getLong(0);
				}
				c.close();
				db.close();
			}catch (Exception e) {
				Log.d("Error","Error recuperando registros.");
				
			}
			return total;
		}
	
	// obtención de los registros enviados
	public long of_getEnviados(Context contexto){
		
		long total = 0;
		String ls_sql="select count(*) from fichajes where enviado='S'";
		
		try {
			
			bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
			SQLiteDatabase db = usdbh.getWritableDatabase();
			
			Cursor c = db.rawQuery(ls_sql, null);
			
			if (c.moveToFirst()) {
				
				total=c.getLong(0);
			}
			c.close();
			db.close();
		}catch (Exception e) {
			Log.d("Error","Error recuperando registros.");
			
		}
		return total;
	}
	
	// envio de los fichajes pendientes
	public long of_sendfichajes(Context contexto){
	
		
		// ll_enviados_false is counted but only ll_enviados_ok is returned.
		long ll_enviados_ok = 0;
		long ll_enviados_false = 0;
		int resultado = 0;
		
		// Leemos preferencias
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contexto);
		// When sending by web service is off, resultado stays 0 for every row, so each pending row
		// counts as failed and nothing is sent or updated.
		boolean web = prefs.getBoolean("preferences_send_SW", false);
		
		// Recuperamos todos los registros pendientes de enviar.
		String ls_sql=" SELECT  \tusuario,\t\t\t\t\t\t\t\t" +
							   "telefono,\t\t\t\t\t\t\t\t" +
							   "fecha,\t\t\t\t\t\t\t\t\t" +
							   "hora,\t\t\t\t\t\t\t\t\t" +
							   "cliente_install,\t\t\t\t\t\t" +
							   "tipo_fichaje,\t\t\t\t\t\t\t" +
							   "metodo,\t\t\t\t\t\t\t\t\t" +
							   "entidad,\t\t\t\t\t\t\t\t" +
							   "codigo\t\t\t\t\t\t\t" +
						"FROM\tfichajes\t\t\t\t\t\t" +
						"WHERE\tenviado='N'\t\t\t";
		// Declared outside the try so the catch can close whatever was opened before the failure.
		SQLiteDatabase db=null;
		Cursor c=null;
				
		try {
			
			bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
			db = usdbh.getWritableDatabase();
			
			c = db.rawQuery(ls_sql, null);
			
			if (c.moveToFirst()) {
				
				do{
							String usuario = c.getString(0);
							String telefono = c.getString(1);
							String fecha = c.getString(2);
							String hora = c.getString(3);
							String cliente = c.getString(4);
							String tipo = c.getString(5);
							String metodo = c.getString(6);
							String entidad = c.getString(7);
							// Column indexes follow the SELECT list: 0 usuario through 7 entidad,
							// then 8 codigo, the key used later to mark the row as sent.
							long codigo = c.getLong(8);
							
							/*  proceso de envio de los registros pendientes
								por servicio web, si está activado.
							*/
							if (web){
								// db is passed in and must still be open, because of_fichaje_web
								// runs its UPDATE through it while this cursor is still iterating.
								resultado=of_fichaje_web(contexto,codigo,usuario,telefono,fecha,hora,cliente,tipo,metodo,entidad,db);
							}
							// Any result of 0 or below counts as a failure; for example three
							// pending rows with replies 1, 0, 1 give a return value of 2.
							if(resultado<=0){
								ll_enviados_false++;
							}else{
								ll_enviados_ok++;
							}
							
						
				}while (c.moveToNext());
			}
			c.close();
			db.close();
		}catch (Exception e) {
			Log.d("Error","Error en el envio de fichajes.");
			if (c!=null) c.close();
			if (db!=null) db.close();
			
			
		}
		return ll_enviados_ok;
	}
	
	// fichaje por Servicio Web
	
	public int of_fichaje_web(Context contexto,long codigo_fichaje, String usuario, String telefono, String fecha,
			String hora, String cliente, String tipo,String metodo,String entidad,SQLiteDatabase db){
		
		// Returns 1 only when the reply is accepted and the row is marked sent; every other path
		// returns 0.
		int  li_resultado=0;
		// Builds the record from the stored fields, with the third argument fixed to "B", and
		// takes its XML through getXMLFichaje.
		GTRegistraFICHAJE lfich_fichaje=new GTRegistraFICHAJE(cliente, //cliente
															  metodo,  //metodo
															  "B", 
															  tipo, 
															  entidad, 
															  usuario, 
															  telefono, 
															  fecha, 
															  hora); 
		// Wraps the record XML in a notification whose service name, method name and "2" are
		// fixed, plus the client code.
		GTNotificacion lnot_notificacion=new GTNotificacion("GESAD_TC",
															"RegistraFICHAJE",
															"2",
															cliente,
															lfich_fichaje.getXMLFichaje());
		GTServicioWEB lsw_servicio=new GTServicioWEB();
		String gesadws_respuesta=lsw_servicio.sendNotificacion(lnot_notificacion.getNotificacion(),contexto);
		
		GTResponseMetodoWEB response=new GTResponseMetodoWEB();
		response.of_ProcesaXML(gesadws_respuesta);
		// A retorno of 1 or more means the service accepted the record; a lower value leaves the
		// row pending so the next of_sendfichajes run tries it again.
		if(response.getRetorno()>=1){
			
			// El fichaje se ha almacenado correctamente en la BBDD de Gesad.
			GTResponseMetodoWEB response_metodo=new GTResponseMetodoWEB();
			response_metodo.of_ProcesaXML(gesadws_respuesta);
			if (response_metodo.getRetorno()>=1){
				// se marca el registro como enviado y por lo tanto válido.
				try {
					// codigo_fichaje is a long, so the concatenated text is only digits.
					String ls_sql = "UPDATE fichajes SET enviado='S' where codigo = "+ codigo_fichaje;
					db.execSQL(ls_sql);
					li_resultado=1;
				}catch (Exception e) {
					// se marca el error.
					Log.d("Error","Error actualizando fichaje");
					li_resultado=0;
				}
			}else{
				// fichaje no válido, se marca el error.
				li_resultado=0;
			}
			
			
		}else{
			// fichaje no válido, se marca el error.
			li_resultado=0;
		}
		
		return li_resultado;
	}
	
	// preguntamos si desean borrar los registros enviados de la BD, mostramos el número de enviados.
	
	public void of_reset(Context contexto){
		// The count is read before the dialog opens, so the message shows the number of sent rows
		// at that moment.
		long enviados=of_getEnviados(contexto);
		Contexto_grl=contexto;
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(contexto);
		
		// formamos el mensaje en función de los enviados que haya.
		String mensaje=contexto.getResources().getString(R.string.mensaje_pendientes_parte1);
		// Message is part1 + count + part2; for example 12 sent rows put "12" between the two
		// resource strings.
		mensaje=mensaje+ enviados + contexto.getResources().getString(R.string.mensaje_pendientes_parte2);

	    alt_bld.setMessage(mensaje)
	    .setCancelable(false)
	    .setPositiveButton(contexto.getResources().getString(R.string.mensaje_aceptar), new DialogInterface.OnClickListener() {
	    	// The positive button is the only path to of_reset2; the negative one just closes the
	    	// dialog and deletes nothing.
	    	public void onClick(DialogInterface dialog, int id) {
	    		
	    		// reseteamos la tabla de la BBDD.
	    		of_reset2(contexto);
	    	}
	    })
	    
	    .setNegativeButton(contexto.getResources().getString(R.string.mensaje_cancelar), new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) {
	    		dialog.cancel();
	    	}
	    });
	    
	    AlertDialog alert = alt_bld.create();
	    
	    alert.show();		
	}
	
	// se borran los registros enviados de la tabla
	private void of_reset2(Context contexto){
		
		String mensaje;
		
		// Only rows already marked 'S' are removed, so pending records survive.
		String ls_sql = "delete from fichajes where enviado='S'";
		
		try {
			// Opens the database with Contexto_grl, while contexto is used for strings and the
			// result dialog.
			bdSQLiteHelper usdbh = new bdSQLiteHelper(Contexto_grl, "solvatra.s3db", null, 1);
			SQLiteDatabase db = usdbh.getWritableDatabase();
			db.execSQL(ls_sql);
			// VACUUM rebuilds the file after the delete so it shrinks on disk; it runs outside any
			// explicit transaction, as SQLite requires.
			db.execSQL("VACUUM");
			db.close();
			mensaje=contexto.getResources().getString(R.string.mensaje_bd_reiniciada);
		}catch (Exception e) {
			Log.d("Error","Error reseteando BD.");
			mensaje=contexto.getResources().getString(R.string.mensaje_bd_reiniciada_error);
		}
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(contexto);
		
		// mostramos el resultado del borrado.
	    alt_bld.setMessage(mensaje)
	    .setCancelable(false)
	    .setPositiveButton(contexto.getResources().getString(R.string.mensaje_aceptar), new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) {
	    		dialog.cancel();
	    	}
	    });
	    
	    AlertDialog alert = alt_bld.create();
	    
	    alert.setTitle(contexto.getResources().getString(R.string.mensaje_aviso));
	    alert.setIcon(R.drawable.small_atencion);
	    
	    alert.show();
	}
	
	// borrado total del contenido
	public void of_reset_total(Context contexto){
				
		// Unlike of_reset2 this deletes every record, pending ones included, and asks for no
		// confirmation.
		String ls_sql = "delete from fichajes";
		
		try {
			bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
			SQLiteDatabase db = usdbh.getWritableDatabase();
			db.execSQL(ls_sql);
			db.execSQL("VACUUM");
			db.close();
		}catch (Exception e) {
			Log.d("Error","Error reseteando BD.");
		}
		
	}
	
	//////////////////////////////////////////////////////////
	/////////////// MANEJO TAREAS ////////////////////////////
	//////////////////////////////////////////////////////////
	
	// almacena todas las tareas provenientes del servicio web
	public void of_almacena_tareas(Context contexto,ArrayList<GTResponseDameTareas_ATTRIB_TAREAS> alnv_tareas){
		

		// recorremos el arraylist y lo insertamos en la BD.
		for(int i=0;i<alnv_tareas.size();i++){
			
			// Each task is inserted with its own open and close; a failed row is logged and the
			// loop moves on, so one bad row does not stop the others. An empty list does nothing.
			GTResponseDameTareas_ATTRIB_TAREAS tarea=alnv_tareas.get(i);
			
			// usuario is not set here and stays NULL; the last four columns only exist after
			// updateBD has run.
			String ls_sql="INSERT INTO tareas (codigo_tarea,capitulo,tarea,chequeada,activa,notas_coord,notas_aux)" +
							"\t\tVALUES\t\t   (?,?,?,?,?,?,?)";
			
			try {
				bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
				SQLiteDatabase db = usdbh.getWritableDatabase();
				// String.valueOf turns every getter result into text, so a null getter result is
				// stored as "null".
				db.execSQL(ls_sql, new Object[]{String.valueOf(tarea.get_TareaID()),
												String.valueOf(tarea.getTareaCap()),
												String.valueOf(tarea.getTareaDesc()),
												String.valueOf(tarea.getCheck()),
												String.valueOf(tarea.getActiva()),
												String.valueOf(tarea.getNotasCoord()),
												String.valueOf(tarea.getNotasAux())});
				db.close();
			}catch (Exception e) {
				Log.d("Error","Error insertando registro en la base de datos.");
			}
		}
		
	}
	
	// método para chequear el número de tareas almacenadas
	public long of_dameNumeroTareas(Context contexto){
		// Returns 0 both for an empty table and for a failed query.
		long total = 0;
		String ls_sql="select count(*) from tareas";
		
		try {
			
			bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
			SQLiteDatabase db = usdbh.getWritableDatabase();
			
			Cursor c = db.rawQuery(ls_sql, null);
			
			if (c.moveToFirst()) {
				
				total=c.getLong(0);
			}
			c.close();
			db.close();
		}catch (Exception e) {
			Log.d("Error","Error recuperando registros.");
			
		}
		return total;
	}
	
	// se resetea la tabla de tareas
		public void of_deleteTareas(Context contexto){
					
					
			// Removes every task, then VACUUM shrinks the file.
			String ls_sql = "delete from tareas";
			
			try {
				bdSQLiteHelper usdbh = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1);
				SQLiteDatabase db = usdbh.getWritableDatabase();
				db.execSQL(ls_sql);
				db.execSQL("VACUUM");
				db.close();
			}catch (Exception e) {
				Log.d("Error","Error eliminado Tareas.");
			}
		}
	
	//////////////////////////////////////////////////////////
	///////////// FIN MANEJO TAREAS //////////////////////////
	//////////////////////////////////////////////////////////
		
	// método para recuperar el último fichaje almacenado y comprobar si el candidato a almacenar
		// en la base de datos es el mismo.(se pica dos veces el botón, el original se almacena y el
		// segundo se marca como entrada repetida)
		public boolean repetido(Context contexto, GTRegistraFICHAJE agtf_fichaje){
			
			boolean ll_salida=false;
			// Compares only with the row with the highest codigo, which is the most recent insert;
			// an empty table leaves ll_salida false.
			String ls_sql = "select * from fichajes ORDER BY CODIGO DESC LIMIT 1";
			// The date must be in dd/MM/yyyy form. The hour is parsed with HH:mm:ss, a 24-hour
			// pattern; a stored hour without seconds is read as second 00.
			SimpleDateFormat formatoT = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat formatoH=new SimpleDateFormat("HH:mm:ss");
			Date fecha_candidata=null;
			Date last_fecha=null;
			Date hora_candidata=null;
			Date last_hora=null;
			SQLiteDatabase db=null;
			Cursor c=null;
			
			try {
				// Declared before the try so the catch can close both handles on any failure.
				db = new bdSQLiteHelper(contexto, "solvatra.s3db", null, 1).getWritableDatabase();
				c = db.rawQuery(ls_sql, null);
				if (c.moveToFirst()) {
					
					try{
						// A date that does not match dd/MM/yyyy makes parse throw, and the record
						// is treated as not repeated.
						fecha_candidata=formatoT.parse(agtf_fichaje.getFecha());
						last_fecha=formatoT.parse(c.getString(3));
					}catch(ParseException e){
						ll_salida=false;
						c.close();
						db.close();
						return ll_salida;
					}
					
					// comprobamos la fecha
					if (last_fecha.equals(fecha_candidata)){
						// elegimos ahora la hora, el margen máximo, por si las moscas es de 5'
						hora_candidata=formatoH.parse(agtf_fichaje.getHora());
						String ls_hora=c.getString(4);
						// A stored hour like 09:15 is padded to 09:15:00. The candidate hour is
						// not padded, so a five-character candidate throws and the outer catch
						// returns false.
						last_hora=formatoH.parse(ls_hora.length()==5 ? ls_hora+":00" : ls_hora);
						
						// comprobamos que la diferencia no es superior a 5'						
						long fechaInicialMs = hora_candidata.getTime();
						long fechaFinalMs = last_hora.getTime();
						// Both times parse onto the same base day, so the difference is in
						// seconds: 10:00:00 and 10:04:30 give 270, while 10:06:00 against 10:00:00
						// gives 360.
						long diferencia = (fechaFinalMs - fechaInicialMs)/1000 ;
					
						// The window is 300 seconds in either direction; outside it the record is
						// not a repeat.
						if ((diferencia>300)||(diferencia<-300)){
							c.close();
							db.close();
							return false;
						}else{
							
							// ahora comprobamos que la entidad es la misma
							String tempo=c.getString(1);
							// Compares column 1 of the stored row with the candidate's
							// getEntidad(); a NULL column makes compareTo throw, and the catch
							// returns false.
							if(tempo.compareTo(agtf_fichaje.getEntidad())==0){
								// ahora comprobamos que el tipo de fichaje es el mismo.
								tempo=c.getString(6);
								// Column 6 is tipo_fichaje. Only a match on date, time window,
								// column 1 and type returns true.
								if (tempo.compareTo(agtf_fichaje.getTipoFichaje())==0){
									// todo está en orden
									c.close();
									db.close();
									return true;
								}else{
									c.close();
									db.close();
									return false;
								}
								
							}else{
								c.close();
								db.close();
								return false;
							}
						}
					}
				}
				c.close();
				db.close();
			}catch (Exception e) {
				Log.d("Error","Error recuperando pendientes.");
				ll_salida=false;
				if (c!=null) c.close();
				if (db!=null) db.close();
			}
			// Reached when the table is empty, the dates differ or an error was caught; in each
			// case the result is false.
			return ll_salida;		
		}
}
