/*
 * Downloads the task list for a user and service from the web service, replaces the locally stored
 * tasks with it, and then opens the task screen that matches the requested mode. onCreate copies
 * the intent extras into fields, shows a progress dialog and starts a worker thread. On success
 * that thread opens the next screen directly; otherwise it posts a message to the handler, which
 * shows a toast for the empty or failed case and closes the screen. The extras read here are the
 * only input to the download request, so they are stored before the thread starts.
 */
package solvatra.gt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import solvatra.gt.serviceWEBTC.GTNotificacion;
import solvatra.gt.serviceWEBTC.GTServicioWEB;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseDameTareas;
import solvatra.gt.serviceWEBTC.metodos.GTDameTareas;

import gt.databases.manageBD;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class GTDonwloadTareasSimple extends Activity {
   public ArrayList<String> Array_Tareas;
   public ArrayList<String> Array_Capitulos; 
   
   ListView LV_tareas;
   Button BT_aceptar;
   String usuario;
   String empresa;
   String fecha;
   String hora;
   String modo;
   String idServicio;
   
   private ProgressDialog dialog;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // Keeps the screen on while the download and its progress dialog are running.
      getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
      setContentView(R.layout.tareas);
      View backgroundimage = findViewById(R.id.background_tareas);
      Drawable background = backgroundimage.getBackground();
      background.setAlpha(255);
      
      
      Bundle extras = getIntent().getExtras();
   
      // Each of these values goes unchanged into the download request, and modo also chooses the
      // next screen in of_intent.
      if(extras !=null)
      {
         usuario = extras.getString("usuario");  
         empresa   = extras.getString("empresa");  
         fecha     = extras.getString("fecha");  
         hora      = extras.getString("hora");  
         modo      = extras.getString("modo");
         idServicio= extras.getString("idServicio");
      }

      dialog = new ProgressDialog(this);
      dialog.setCancelable(true);
      dialog.setMessage(getString(R.string.Toast_dialog_recuperando));
      dialog.setCancelable(true);
      dialog.show();
      
      
      // The network call runs off the main thread. A result of 1 opens the next screen at once, 0
      // posts message 1 (no tasks) and -1 posts message 2 (error); the handler below deals with
      // both messages.
      new Thread() { 
  	     @Override 
         public void run() {
            int resultado = of_descargar_tareas();
            
            if ( resultado == 1)
            {
               dialog.cancel();
               of_intent();
            }
            
            if ( resultado == 0) // no hay tareas
            {
               handler.sendEmptyMessage(1);
            }
            
            if ( resultado == -1) // error
            {
               handler.sendEmptyMessage(2);
            }   
  	     } 
      }.start();
   }
   
   private void of_intent()
   {
      
      // Mode "S" opens the simple task screen with no extras. Any other mode opens the advanced
      // screen with the user and service id, under the key "IdServicio" that the advanced screen
      // reads. finish() then removes this screen, so going back skips the download step.
      if ( modo.compareTo("S") == 0 )
      {
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setClassName(this, GTTareasSimple.class.getName());
         startActivity(intent);
      }
      else
      {
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.putExtra("usuario", usuario);
         intent.putExtra("IdServicio", idServicio);
         intent.setClassName(this, GTTareasAvanzado.class.getName());
         startActivity(intent);
      }
      
      finish();
   }
   
   protected void onResume() {
      super.onResume();
    }
   
   // metodos para recuperar tareas de la web
   private int of_descargar_tareas()
   {
      // Builds the request from the stored extras, wraps it in a notification and sends it. A null
      // reply returns -1 without touching the local tasks.
      GTResponseDameTareas response                  = new GTResponseDameTareas();
      GTDameTareas   lfich_tareas                   = new GTDameTareas(empresa,usuario,fecha,hora,idServicio);
      GTNotificacion lnot_notificacion               = new GTNotificacion("GESAD_TC","DAMETAREAS","2",empresa,lfich_tareas.getXMLTareas());
      GTServicioWEB  lsw_servicio                   = new GTServicioWEB();
      String gesadws_respuesta                     = lsw_servicio.sendNotificacion(lnot_notificacion.getNotificacion(),this);
   
      if ( gesadws_respuesta != null)
      {
         response.of_ProcesaXML(gesadws_respuesta); 
      
         // Stored tasks are deleted before the count is checked, so a reply with zero tasks also
         // leaves the local table empty and returns 0. Only a reply with at least one task stores
         // them and returns 1.
         manageBD bd = new manageBD();
         bd.of_deleteTareas(this);
         
         if ( response.getNumberTareas() > 0)
         {
            bd.of_almacena_tareas(this, response.getTareas());
            return 1;
         }
         else
         {
            return 0;
         }
      }   
      else
      {
         return -1;
      }
      
   }
   
   
   /**
    * Created on the main thread during construction, so it handles messages there. Message 2
    * reports the download error and message 1 reports that no tasks came back; both dismiss the
    * dialog and close the screen after the toast.
    */
   private Handler handler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
         switch(msg.what){
         
         case 2:
            removeMessages(2);
            dialog.cancel();
            Toast TT_msg_2 = Toast.makeText(getApplicationContext(),R.string.Toast_dialog_error_tareas,Toast.LENGTH_LONG);
            TT_msg_2.show();
            finish();
            break;
            
         case 1:
            removeMessages(1);
            dialog.cancel();
            
            Toast TT_msg_1 = Toast.makeText(getApplicationContext(),R.string.Toast_dialog_sin_tareas,Toast.LENGTH_LONG);
            TT_msg_1.show();
            finish();
            break;            
            
         default:
             super.handleMessage(msg);
         }
     }
   };
}
