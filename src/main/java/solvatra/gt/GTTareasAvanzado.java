/*
 * Shows the locally stored active tasks grouped under chapter headers, lets the user tick tasks
 * and write auxiliary notes, and sends the result to the web service. onCreate reads the user and
 * service id, fills eight parallel per-row lists from the database and binds them to the list
 * through an adapter. Because every row list shares the same index, a row's text, id, flags, notes
 * and selection all sit at one position. Accepting builds three send lists from the selection and
 * notes and posts them on a worker thread. The handler then reports the outcome and closes the
 * screen.
 */
package solvatra.gt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import solvatra.gt.serviceWEBTC.GTNotificacion;
import solvatra.gt.serviceWEBTC.GTServicioWEB;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseRegistraTareas;
import solvatra.gt.serviceWEBTC.metodos.GTRegistraTareas;

import gt.databases.bdSQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class GTTareasAvanzado extends Activity {
   // Row lists: Capitulos marks header rows with "1" and task rows with "0", Tareas holds the
   // chapter or task text, Seleccion holds the current tick as "1" or "0", and Check holds the
   // stored checked flag. All of them are appended together, which keeps their indexes aligned.
   public ArrayList<String> Array_Tareas;
   public ArrayList<String> Array_Capitulos;
   public ArrayList<String> Array_Seleccion;
   public ArrayList<String> Array_Id;
   public ArrayList<String> Array_Activa;
   public ArrayList<String> Array_Observaciones_Coord;
   public ArrayList<String> Array_Observaciones_Aux;
   public ArrayList<String> Array_Check;
   // The send lists are rebuilt on every accept. They stay index-aligned with each other but not
   // with the row lists.
   public ArrayList<String> Array_Envio;
   public ArrayList<String> Array_Envio_Check;
   public ArrayList<String> Array_Envio_Observaciones;
   
   
   ListView LV_tareas;
   Button BT_aceptar;
   Button BT_cancelar;
   
   private ProgressDialog dialog;
   
   
   // These come from the download screen and go into the registration request; the company value
   // is read from preferences at send time instead.
   private String usuario;
   private String idServicio;
   


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
      setContentView(R.layout.tareas_check);
      View backgroundimage = findViewById(R.id.background_tareas);
      Drawable background = backgroundimage.getBackground();
      background.setAlpha(255);
      
      // identificamos los objetos graficos
      BT_aceptar        = ( Button )    findViewById(R.id.tareas_BT_aceptar);
      BT_cancelar       = ( Button )    findViewById(R.id.tareas_BT_cancelar);
      LV_tareas         = ( ListView )  findViewById( R.id.tareas_LV_tareas);
      
      Bundle extras = getIntent().getExtras();
   
      if(extras !=null)
      {
         usuario = extras.getString("usuario");
         idServicio = extras.getString("IdServicio");
      }
      
      
      // Accept collects and sends the selection; cancel asks for confirmation before leaving
      // without sending.
      BT_aceptar.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            of_envia_tareas();
         }
      });
      
      BT_cancelar.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            of_salir();
         }
      });
      
      
      // The lists have to exist before of_preparar_tareas fills them and before the adapter is
      // built over Array_Tareas.
      Array_Tareas             = new ArrayList<String>();
      Array_Capitulos          = new ArrayList<String>();
      Array_Seleccion          = new ArrayList<String>();
      Array_Id                 = new ArrayList<String>();
      Array_Envio              = new ArrayList<String>();
      Array_Envio_Check        = new ArrayList<String>();
      Array_Envio_Observaciones= new ArrayList<String>();
      Array_Activa             = new ArrayList<String>();
      Array_Check              = new ArrayList<String>();
      Array_Observaciones_Coord= new ArrayList<String>();
      Array_Observaciones_Aux  = new ArrayList<String>(); 
      
      of_preparar_tareas();
      
      // The adapter's item list is Array_Tareas, so the row count equals its size, header rows
      // included.
      AdaptadorResultado adaptador = new AdaptadorResultado(this);
      LV_tareas.setAdapter(adaptador);
   }
   
   
   protected void onResume() {
      super.onResume();
    }
   
   
   private void of_preparar_tareas()
   {
      // Opens the local database by file name and version. The cursor is read once, and both it
      // and the database are closed before returning.
      bdSQLiteHelper usdbh = new bdSQLiteHelper(this, "solvatra.s3db", null, 1);
      SQLiteDatabase db = usdbh.getWritableDatabase();
       
       String ls_sql =  " SELECT  "+
                        "\ttareas.capitulo,"+
                        "\t\t\t\t\t\ttareas.tarea,"+
                        "\t\t\t\t\t\t\ttareas.codigo_tarea,"+
                        "\t\t\t\t\ttareas.activa,"+
                        "\t\t\t\t\t\t\ttareas.notas_coord,"+
                        "\t\t\t \t\t\ttareas.notas_aux,"+
                        "\t\t\t \t\t\ttareas.chequeada"+
                        "\t\t\t\tFROM    tareas"+
                        "\t\t\t\t\t\t\tORDER BY tareas.capitulo,tareas.tarea";
      
      Cursor c = db.rawQuery(ls_sql, null);
      String ls_cap_old = "";
      // Rows whose activa value is "N" are skipped entirely. When the chapter changes, a header
      // row is added first (flag "1", id "0", active "S", empty notes, check "N", unselected),
      // followed by the task row. Since ls_cap_old starts empty, the first chapter also gets a
      // header. For chapter A with tasks t1 and t2 and chapter B with t3, the lists get five rows:
      // A, t1, t2, B, t3.
      if (c.moveToFirst()) {
         do {
            if ( c.getString(3).compareTo("N")!= 0 )
            {
               if ( ls_cap_old.compareTo(c.getString(0)) !=  0)
               {
                  Array_Capitulos.add("1");
                  Array_Tareas.add(c.getString(0));
                  ls_cap_old = c.getString(0);
                  Array_Id.add("0");
                  Array_Activa.add("S");
                  Array_Observaciones_Coord.add("");
                  Array_Observaciones_Aux.add("");
                  Array_Check.add("N");
                  Array_Seleccion.add("0");
                  Array_Capitulos.add("0");
                  Array_Tareas.add(c.getString(1));
                  Array_Id.add(c.getString(2));
                  Array_Activa.add(c.getString(3));
                  Array_Observaciones_Coord.add(c.getString(4));
                  Array_Observaciones_Aux.add(c.getString(5));
                  Array_Check.add(c.getString(6));
                  // A task starts selected only when its stored check flag is exactly "S"; any
                  // other value starts it unselected.
                  Array_Seleccion.add(c.getString(6).compareTo("S")== 0 ? "1" : "0");
                  
               }
               else
               {
                  Array_Capitulos.add("0");
                  Array_Tareas.add(c.getString(1));
                  Array_Id.add(c.getString(2));
                  Array_Activa.add(c.getString(3));
                  Array_Observaciones_Coord.add(c.getString(4));
                  Array_Observaciones_Aux.add(c.getString(5));
                  Array_Check.add(c.getString(6));
                  Array_Seleccion.add(c.getString(6).compareTo("S")== 0 ? "1" : "0");
               }  
            }
         } while(c.moveToNext());
       }
       c.close();
       db.close(); 
   }
   
   
   // Builds each row from the shared lists by position. It inflates a new view on every call
   // instead of reusing convertView, so each view's listeners are bound to the position it was
   // built for.
   class AdaptadorResultado extends ArrayAdapter {
      Activity context;
      
      AdaptadorResultado(Activity context){
         super(context,R.layout.tareas_check_item, Array_Tareas);
         this.context = context;
      }
      
      public View getView(final int position,View convertView,ViewGroup parent){
         View item=context.getLayoutInflater().inflate(R.layout.tareas_check_item, null);
         
         final TextView ltv_capitulo            = (TextView) item.findViewById(R.id.tareas_check_item_TV_capitulo);
         final TextView ltv_tarea               = (TextView) item.findViewById(R.id.tareas_check_item_TV_tarea);
         final CheckBox lchk_tarea              = (CheckBox) item.findViewById(R.id.tareas_check_CB_check_item);
         final TextView ltv_notas_coord         = (TextView) item.findViewById(R.id.tareas_check_item_TV_notas_coordinador);
         final TextView ltv_notas_aux           = (TextView) item.findViewById(R.id.tareas_check_item_TV_notas_auxiliar);
         final ImageView liv_notas              = (ImageView) item.findViewById(R.id.tareas_check_item_IV_observaciones_auxiliar);
         final ImageView liv_notas_coord        = (ImageView) item.findViewById(R.id.tareas_check_item_IV_observaciones_coordinador);
         final LinearLayout lly_observaciones_coord = (LinearLayout) item.findViewById(R.id.tareas_check_item_LY_observaciones_coordinador);
         final LinearLayout lly_observaciones_aux = (LinearLayout) item.findViewById(R.id.tareas_check_item_LY_observaciones_auxiliar);
         final LinearLayout lly_tarea           = (LinearLayout) item.findViewById(R.id.tareas_check_item_LY_tarea);
         
         // Task rows hide the chapter label and show the task text and note areas; header rows
         // show only the chapter text.
         if ( Array_Capitulos.get(position).compareTo("1") != 0 )
         {
            ltv_capitulo.setVisibility(View.GONE);
            lly_tarea.setVisibility(View.VISIBLE);
            lly_observaciones_aux.setVisibility(View.VISIBLE);
            lly_observaciones_coord.setVisibility(View.VISIBLE);
            ltv_tarea.setText(Array_Tareas.get(position));
         }
         else
         {
            ltv_capitulo.setText(Array_Tareas.get(position));
            lly_observaciones_aux.setVisibility(View.GONE);
            lly_observaciones_coord.setVisibility(View.GONE);
            lly_tarea.setVisibility(View.GONE);
         }
         
         // Tapping the task text toggles the selection. setChecked also fires the checkbox
         // listener below, which writes the same value again, so the checkbox and the list stay
         // consistent.
         ltv_tarea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               if ( Array_Seleccion.get(position).compareTo("0") == 0)
               {
                  lchk_tarea.setChecked(true);
                  Array_Seleccion.set(position, "1");
               }
               else
               {
                  lchk_tarea.setChecked(false);
                  Array_Seleccion.set(position, "0");
               }
            }
         });
         
         // This listener is attached before the initial setChecked further down, so that call
         // writes back the value it has just read and changes nothing.
         lchk_tarea.setOnCheckedChangeListener( new OnCheckedChangeListener(){
             @Override
             public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
               if ( isChecked) 
               {
                  Array_Seleccion.set(position, "1");
               }
               else
               {
                  Array_Seleccion.set(position, "0");
               }
             }
         });
         
         
         // Header rows have empty coordinator notes, so this keeps their coordinator area hidden.
         // Task rows show the area only when a note exists.
         if ( Array_Observaciones_Coord.get(position).length() <= 0) {
            lly_observaciones_coord.setVisibility(View.GONE);
         }
         else
         {
            lly_observaciones_coord.setVisibility(View.VISIBLE);
            ltv_notas_coord.setText(Array_Observaciones_Coord.get(position));
         }
         
         // The auxiliary note text is shown only when it is non-empty; otherwise the view keeps
         // the layout's default visibility.
         if ( Array_Observaciones_Aux.get(position).length() > 0) {
            ltv_notas_aux.setText(Array_Observaciones_Aux.get(position));
            ltv_notas_aux.setVisibility(View.VISIBLE);
         }
         
         // The checkbox shows the row's selection; tasks stored as checked "S" start selected.
         lchk_tarea.setChecked(Array_Seleccion.get(position).compareTo("0")!= 0);
         
         // The note icon opens an editor filled with the row's current auxiliary note. OK stores
         // the edited text at that position, and notifyDataSetChanged redraws the rows so the new
         // note appears. Cancel discards the edit. A non-empty note makes the task part of the
         // next send even when it is not ticked.
         liv_notas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               View prompt = LayoutInflater.from(GTTareasAvanzado.this).inflate(R.layout.observaciones, null);
                 
               final EditText  observaciones           = (EditText) prompt.findViewById(R.id.observaciones_ET_tarea);
               observaciones.setText(Array_Observaciones_Aux.get(position));
                 
               Builder alertDialogBuilder = new AlertDialog.Builder(GTTareasAvanzado.this);
               alertDialogBuilder.setView(prompt);
               alertDialogBuilder.setCancelable(false)
               .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog,int id) {
                     Array_Observaciones_Aux.set(position, observaciones.getText().toString());
                     AdaptadorResultado.this.notifyDataSetChanged();
                     dialog.cancel();
                  }
               })
               .setNegativeButton("Cancelar",
                     new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog,int id) {
                     dialog.cancel();
                  }});
               
               AlertDialog alertDialog = alertDialogBuilder.create();
               alertDialog.setTitle("Notas de Auxiliar");
               alertDialog.show();
            }
         });
         
         
         // The icon and the note text both open the same read-only coordinator note dialog.
         liv_notas_coord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               of_click_notas_coordinador(position);
            }
         });
         
         ltv_notas_coord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               of_click_notas_coordinador(position);
            }
         });
         
         return(item);
      }
   }
   
   // Shows a row's coordinator note in a non-cancelable dialog with a single OK button; no list is
   // changed.
   private void of_click_notas_coordinador(int position)
   {
      View prompt = LayoutInflater.from(GTTareasAvanzado.this).inflate(R.layout.observaciones_coord, null);
               
      final TextView  observaciones           = (TextView) prompt.findViewById(R.id.observaciones_coord_TV_notas);
      observaciones.setText(Array_Observaciones_Coord.get(position));
               
      Builder alertDialogBuilder = new AlertDialog.Builder(GTTareasAvanzado.this);
      alertDialogBuilder.setView(prompt);
      alertDialogBuilder.setCancelable(false)
         .setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
               dialog.cancel();
            }
         });
               
      AlertDialog alertDialog = alertDialogBuilder.create();
      alertDialog.setTitle("Notas de Coordinador");
      alertDialog.show();
   }
   
   // Asks for confirmation before finishing. The negative button only closes the dialog and leaves
   // the screen open.
   private void of_salir()
   {
      final AlertDialog.Builder alt_bld    = new AlertDialog.Builder(this);
      alt_bld.setMessage(getString(R.string.mensaje_cerrar_tareas)).setCancelable(false).setPositiveButton(getString(R.string.mensaje_aceptar), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {            
            dialog.cancel();
            finish();
         }
      }).setNegativeButton(getString(R.string.mensaje_cancelar), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
         }
      });
      final AlertDialog alert = alt_bld.create();
      alert.setTitle(getString(R.string.mensaje_aviso));
      alert.setIcon(R.drawable.small_atencion);
      alert.show();
   }
   
   
   // Selected tasks are sent with "S", and unselected tasks with auxiliary notes are sent with
   // "N". Other tasks are omitted. Header rows have selection "0" and empty notes, so they are
   // skipped unless selected. Each send fills new lists, so a send still running keeps its own.
   private void of_envia_tareas()
   {
      
      int i;
      Array_Envio              = new ArrayList<String>();
      Array_Envio_Check        = new ArrayList<String>();
      Array_Envio_Observaciones= new ArrayList<String>();
      
      for ( i = 0; i < Array_Id.size(); i++)
      {
         if ( Array_Seleccion.get(i).compareTo("0")!= 0 )
         {
            Array_Envio.add(Array_Id.get(i));
            Array_Envio_Check.add("S");
         }
         else
         {
            if ( Array_Observaciones_Aux.get(i).length() > 0 )
            {
               Array_Envio.add(Array_Id.get(i));
               Array_Envio_Check.add("N"); 
            }
         }
      }
      
      // This loop uses the union of the two conditions above, so each id in Array_Envio gets its
      // note at the same index. For example, selections 0,1,0 with notes "", "", "x" give ids of
      // rows two and three, checks S and N, and notes "" and "x".
      for ( i = 0; i < Array_Id.size(); i++) {
         if ( Array_Observaciones_Aux.get(i).length() > 0 || Array_Seleccion.get(i).compareTo("0")!= 0)
         {
            Array_Envio_Observaciones.add(Array_Observaciones_Aux.get(i));
         }
      }
      
      // Only a non-empty send shows the progress dialog and starts the worker thread, which posts
      // its 1 or 0 result as the message code. With nothing to send, a warning is shown and the
      // screen stays open.
      if ( Array_Envio.size() > 0)
      {
         dialog = new ProgressDialog(this);
         dialog.setCancelable(true);
         dialog.setMessage(getString(R.string.mensaje_enviando_tareas));
         dialog.setCancelable(true);
         dialog.show();
         
         new Thread() { 
   	     @Override 
            public void run() {
    		    int resultado = of_envia_tareas_web();
              	handler.sendEmptyMessage(resultado);
   	     } 
         }.start();
      }
      else
      {
         final AlertDialog.Builder alt_bld    = new AlertDialog.Builder(this);
         alt_bld.setMessage(getString(R.string.mensaje_no_tareas_marcadas)).setCancelable(false).setPositiveButton(getString(R.string.mensaje_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {            
               dialog.cancel();
            }
         });
         final AlertDialog alert = alt_bld.create();
         alert.setTitle(getString(R.string.mensaje_aviso));
         alert.setIcon(R.drawable.small_atencion);
         alert.show();
      }
   }
   
   
   private int of_envia_tareas_web()
   {
      /* establecemos la fecha de envio al servidor */
      Date date = new Date();
      // The send date and time are taken at the moment of sending, as day/month/year and 24-hour
      // time, in the device's default locale and time zone.
      String formato_fecha       = "dd/MM/yyyy";
      String formato_hora        = "HH:mm:ss";
      SimpleDateFormat formatoSimple_fecha = new SimpleDateFormat (formato_fecha); 
      SimpleDateFormat formatoSimple_hora  = new SimpleDateFormat (formato_hora);
      
      String ls_fecha            =  formatoSimple_fecha.format(date); 
      String ls_hora             =  formatoSimple_hora.format(date); 
      
      /* numero de telefono que se le manda al servidor */
      SharedPreferences prefs    = PreferenceManager.getDefaultSharedPreferences(this);
      // A phone or company preference that is not set is sent as an empty string.
      String miTelefono          = prefs.getString("preferences_mi_tlf", ""); 
      String empresa             = prefs.getString("preferences_cliente_install", "");
      
      // The three send lists go to the request builder as they stand. The reply counts as success
      // only when its return value is above zero, and a null reply also returns 0.
      GTResponseRegistraTareas response            = new GTResponseRegistraTareas();
      GTRegistraTareas         lrt_tareas          = new GTRegistraTareas(empresa,usuario,ls_fecha,ls_hora,miTelefono,idServicio,Array_Envio,Array_Envio_Check,Array_Envio_Observaciones);
      GTNotificacion           lnot_notificacion   = new GTNotificacion("GESAD_TC","RegistraTareas","3",empresa,lrt_tareas.getXMLTareas());
      GTServicioWEB            lsw_servicio        = new GTServicioWEB();
      String                   gesadws_respuesta   = lsw_servicio.sendNotificacion(lnot_notificacion.getNotificacion(),this);
   
      
      if ( gesadws_respuesta != null )
      {
         response.of_ProcesaXML(gesadws_respuesta);
         
         if ( response.getRetorno() > 0 )
             return 1;
         else
             return 0;
         
      }
      else
      {
         return 0; 
      }
   }
   
   // Message 0 shows the not-registered toast and message 1 the registered toast. Both dismiss the
   // progress dialog and close the screen, so the screen ends whatever the send result.
   private Handler handler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
         switch(msg.what){
         case 0:
            removeMessages(1);
            dialog.cancel();
            
            Toast TT_msg_2 = Toast.makeText(getApplicationContext(),R.string.Tareas_No_Registradas,Toast.LENGTH_LONG);
            TT_msg_2.show();
            finish();
            
            break;
               
         case 1:
            removeMessages(1);
            dialog.cancel();
            
            Toast TT_msg_1 = Toast.makeText(getApplicationContext(),R.string.Tareas_Registradas,Toast.LENGTH_LONG);
            TT_msg_1.show();
            finish();
            
            break;
            
            
         default:
             super.handleMessage(msg);
         }
     }
   };
}
