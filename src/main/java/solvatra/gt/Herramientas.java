/*
 * A tools menu screen with four fixed options: send pending records, reset the phone and client
 * settings, clear stored records, and close. The pending count is read once, at creation, into the
 * first option's detail text. Sending runs on a worker thread behind a progress dialog. The
 * remaining count comes back through the handler as the message code and is shown in a dialog on
 * the main thread. Reset rewrites three preferences and closes the screen.
 */
package solvatra.gt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gt.databases.manageBD;

@SuppressLint({ "HandlerLeak", "ViewHolder", "InflateParams" })
public class Herramientas extends Activity {
	
	
	// The progress dialog is created on the main thread and cancelled by the worker thread when
	// the send finishes.
	private ProgressDialog dialog;
	// The order of these entries must match the position checks in of_seleccion.
	private Herramientas_menu_attrib[] datos_menu;
	// Set in onDestroy and read by the handler, so that results arriving late are dropped.
	private boolean ib_destruida = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	    setContentView(R.layout.herramientas);
	    
	    View backgroundimage = findViewById(R.id.background);
		Drawable background = backgroundimage.getBackground();
		// An alpha of 180 out of 255 leaves the background partly transparent.
		background.setAlpha(180);

	    
	    manageBD bd = new manageBD();
	    // The count is read once, so the first option's text does not change after a send.
	    long pendientes = bd.of_getPendientes(this);
	    
	   
	    // Generar la configuracion del listview.
	    datos_menu = new Herramientas_menu_attrib[4];
	    datos_menu[0] = new Herramientas_menu_attrib("","");
	    datos_menu[0].setTitulo("Enviar pendientes");
	    datos_menu[0].setDetalle("Número de mensajes pendientes (" + pendientes + ")");
	    datos_menu[1] = new Herramientas_menu_attrib("","");
	    datos_menu[1].setTitulo("Reset");
	    datos_menu[1].setDetalle("Cambio de Tlf. y Código de cliente");
	    datos_menu[2] = new Herramientas_menu_attrib("","");
	    datos_menu[2].setTitulo("Limpiar fichajes");
	    datos_menu[2].setDetalle("Elimina los fichajes almacenados en Gesad TC.");
	    datos_menu[3] = new Herramientas_menu_attrib("","");
	    datos_menu[3].setTitulo("Cerrar");
	    datos_menu[3].setDetalle("");
		AdaptadorResultado adaptador = new AdaptadorResultado(this);
	   
	    
	    // Configurar el listview.
	    ListView lstOpciones = (ListView) findViewById(R.id.herramientas_LI_menu);
		lstOpciones.setAdapter(adaptador);
		lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				of_seleccion(position,id);
			}
		});
	}
	
		
	@Override
	protected void onDestroy() {
		ib_destruida = true;
		super.onDestroy();
	}
		
	// Created as a field of the activity, so it runs on the main thread and can show dialogs
	// there. The worker thread posts its result to it because dialogs cannot be shown from that
	// thread; a result that arrives after the screen is gone shows nothing.
	private Handler handler = new Handler(){
				@Override
		         public void handleMessage(Message msg) { 
						if (ib_destruida) return;
						         	
					AlertDialog.Builder alt_bld;
		         	
		         	// msg.what is the number of records still pending. 0 means all were sent, and
		         	// -1 and -2 each have their own message. Any other value is shown as a number.
		         	// Each dialog cannot be cancelled, so the user must press the accept button.
		         	switch (msg.what) {
			         	case (0):
			         		alt_bld = new AlertDialog.Builder(Herramientas.this);
			         		alt_bld.setMessage(getResources().getString(R.string.herramientas_entrega_fichajes))
			         			.setCancelable(false)
			         			.setPositiveButton(getResources().getString(R.string.mensaje_aceptar),
			         					new DialogInterface.OnClickListener() {
			         						public void onClick(DialogInterface dialog, int id) {
			         							dialog.cancel();
			         						}
			         					});
			         		AlertDialog alert = alt_bld.create();
			         		 // Title for AlertDialog
			         		alert.setTitle(getResources().getString(R.string.mensaje_aviso));
			         		// Icon for AlertDialog
			         		alert.setIcon(R.drawable.small_atencion);
			         		alert.show();
			         		break;
			         	case (-1):
			         		alt_bld = new AlertDialog.Builder(Herramientas.this);
			         		alt_bld.setMessage(getResources().getString(R.string.herramientas_entrega_bd))
			         			.setCancelable(false)
			         			.setPositiveButton(getResources().getString(R.string.mensaje_aceptar),
			         					new DialogInterface.OnClickListener() {
			         						public void onClick(DialogInterface dialog, int id) {
			         							dialog.cancel();
			         						}
			         					});
			         		AlertDialog alert1 = alt_bld.create();
			         		 // Title for AlertDialog
			         		alert1.setTitle(getResources().getString(R.string.mensaje_aviso));
			         		// Icon for AlertDialog
			         		alert1.setIcon(R.drawable.small_atencion);
			         		alert1.show();
			         		break;
			         	case (-2):
			         		alt_bld = new AlertDialog.Builder(Herramientas.this);
			         		alt_bld.setMessage(getResources().getString(R.string.herramientas_error_entrega_bd))
			         			.setCancelable(false)
			         			.setPositiveButton(getResources().getString(R.string.mensaje_aceptar),
			         					new DialogInterface.OnClickListener() {
			         						public void onClick(DialogInterface dialog, int id) {
			         							dialog.cancel();
			         						}
			         					});
			         		AlertDialog alert2 = alt_bld.create();
			         		 // Title for AlertDialog
			         		alert2.setTitle(getResources().getString(R.string.mensaje_aviso));
			         		// Icon for AlertDialog
			         		alert2.setIcon(R.drawable.small_atencion);
			         		alert2.show();
			         		break;
	         	           default:
	         				alt_bld = new AlertDialog.Builder(Herramientas.this);
			         		// Example: a code of 5 gives the text part1 + "5" + part2.
			         		alt_bld.setMessage(getResources().getString(R.string.herramientas_error_entrega_fichajes_parte1)
			         									+ msg.what + getResources().getString(R.string.herramientas_error_entrega_fichajes_parte2))
			         			.setCancelable(false)
			         			.setPositiveButton(getResources().getString(R.string.mensaje_aceptar),
			         					new DialogInterface.OnClickListener() {
			         						public void onClick(DialogInterface dialog, int id) {
			         							dialog.cancel();
			         						}
			         					});
			         		AlertDialog alert3 = alt_bld.create();
			         		 // Title for AlertDialog
			         		alert3.setTitle(getResources().getString(R.string.mensaje_aviso));
			         		// Icon for AlertDialog
			         		alert3.setIcon(R.drawable.small_atencion);
			         		alert3.show();
		         	}
		         }
		         
		}; 

		// seleccionamos una opcion del menu.
		private void of_seleccion(int position, long id){
			try {
				manageBD bd = new manageBD();
			
				// The positions are tested with separate ifs, and each position matches exactly
				// one of them.
				if(position==0){
					// Enviar fichajes pendientes
					
					dialog = new ProgressDialog(this);
			         dialog.setCancelable(true);
			         dialog.setMessage(getResources().getString(R.string.herramientas_enviando_fichajes_pendientes));
			         dialog.show();
			         
			         // The sending and recounting run off the main thread; only the handler
			         // touches the UI.
			         new Thread(){
			        	 @Override
			        	 public void run(){
			        		 try{
									long pendientes = of_enviar_pendientes();
									// Casting the long count to int keeps only its low 32 bits, so
									// a count beyond int range would arrive changed.
									handler.sendEmptyMessage((int)pendientes);
									dialog.cancel();
								}
								catch(Exception e){
									// If sending throws, no message is posted and the progress
									// dialog stays open until the user dismisses it, which
									// setCancelable(true) allows.
									e.printStackTrace();
								}
			        	 }
			         }.start();	   
				}
				
				if (position==1){
					// RESET
					// cambiar tlf y borrar cliente
					
					SharedPreferences prefs =
			        	       PreferenceManager.getDefaultSharedPreferences(this);
			        	SharedPreferences.Editor editor = prefs.edit();
			        	// The phone number is set to a fixed placeholder, the client is cleared
			        	// and the activation flag is turned off. commit writes these synchronously
			        	// before finish closes the screen.
			        	editor.putString(PreferencesActivity.KEY_MI_TLF, "999999999");
						editor.putString(PreferencesActivity.KEY_CLIENTE, "");
						editor.putBoolean(PreferencesActivity.KEY_ACTIVADO, false);
			        	editor.commit();
			        	finish();
				}
				
				// Asks for confirmation, then deletes the records already sent.
				if (position==2){
					// Limpiar fichajes
					bd.of_reset(this);
				}

				if (position==3){
					finish();
				}
			}
		 	catch(Exception e){
		 		e.printStackTrace();
		 	}
	 	}
		
		// Sends first and then recounts, so the returned number is what is still pending; 0 means
		// nothing is left.
		private long of_enviar_pendientes(){
			manageBD bd = new manageBD();
			bd.of_sendfichajes(this);
			long pendientes = bd.of_getPendientes(this);
			return(pendientes);
		}
	    
	   
	   	// Backed by the datos_menu array, so the list always has four rows.
	   	class AdaptadorResultado extends ArrayAdapter {
	   	       Activity context;
	   	       
	   	       AdaptadorResultado(Activity context) {
	   		      super(context, R.layout.herramientas_item, datos_menu);
	   		      this.context = context;
	   		    }
	   	       
	   	    public View getView(int position, View convertView, ViewGroup parent) {
	   		      LayoutInflater inflater = context.getLayoutInflater();
	   		      // A new row view is inflated on every call, and convertView is not reused.
	   		      View item = inflater.inflate(R.layout.herramientas_item, null);
	   		      
	   		      TextView lblTitulo = (TextView)item.findViewById(R.id.hi_TV_titulo);
	   		      lblTitulo.setText(datos_menu[position].getTitulo());
	   		      TextView lblSubtitulo = (TextView)item.findViewById(R.id.hi_TV_detalle);
	   		      lblSubtitulo.setText(datos_menu[position].getDetalle());
	   		     return(item);
	   		    }
	   	       
	   	     
	   	   }
	}
