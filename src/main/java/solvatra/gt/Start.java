/*
 * Records a worker's entry or exit, identified either by QR data passed in as extras or by the hex
 * ID of an NFC tag, and either sends the record to a web service or stores it locally as pending.
 * onCreate picks the capture mode from the launch intent and preferences, then either records at
 * once or shows entry and exit buttons that route through of_comenzar to a QR capture screen or
 * straight to of_fichaje. Network work (recording, version check, update download, resending
 * pending records) runs on background threads that post integer codes to the handler, which shows
 * toasts, plays sounds and closes the screen on the main thread. The fields modo, usuario,
 * empresa, inout and rutaHTTP carry state between these steps, so each must be set before the
 * thread that reads it is started.
 */
package solvatra.gt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import solvatra.gt.serviceWEBTC.GTNotificacion;
import solvatra.gt.serviceWEBTC.GTServicioWEB;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseDameVersion;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseRegistraFichaje;
import solvatra.gt.serviceWEBTC.metodos.GTDameVersion;
import solvatra.gt.serviceWEBTC.metodos.GTRegistraFICHAJE;

import gt.databases.manageBD;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "ClickableViewAccessibility", "DefaultLocale" })
@TargetApi(10)
public class Start extends Activity 
{	private ProgressDialog dialog;
    // Stays null when the device has no NFC or NFC setup is skipped; onResume enables foreground
    // dispatch only when it is set.
    private NfcAdapter mAdapter;
    // Relaunches this activity with SINGLE_TOP, so a tag scanned while it is in front reaches
    // onNewIntent instead of creating a new instance.
    private PendingIntent pendingIntent;
    // Intent filters and tech lists handed to enableForegroundDispatch in onResume.
    private IntentFilter[] mFilters;
    private String[][] mTechLists;
    
	// Person being recorded: the "usuario" extra in QR mode, or the upper-case hex ID of a scanned
	// NFC tag.
	private String usuario="";
	private String empresa="";
	// Direction of the record: "E" or "S" from the buttons, or the "inout" extra in QR mode.
	private String inout="";
	// Return message of the last failed web response, shown by handler code 2.
	private String msg_error;
	// Download link written by the version-check thread and later stored by of_download.
	private String rutaHTTP="";
	// Capture mode: "", "QR", "NFC" or "NFC_EXCLUSIVO"; it picks the footer image, whether
	// of_comenzar opens the scanner, and the entity type sent.
	private String modo="";
	private boolean sound=false;
	private boolean actualizacion=false;
	// When true, NFC setup runs even if a mode extra was given, and the screen shows the NFC
	// prompt instead of the buttons.
	private boolean LB_nfc_exclusivo=false;
	// Hex digits indexed by nibble value, used by bytesToHex.
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	
	// Menu.FIRST is 1, so the item ids are 1, 3, 4 and 5; they only identify menu items and never
	// reach the handler.
	private static final int EXIT_ID 		= Menu.FIRST;	
	private static final int SETTINGS_ID 	= Menu.FIRST + 2;
	private static final int SEND_ID 	    = Menu.FIRST + 3;
	private static final int ABOUT_ID 		= Menu.FIRST + 4;
	// Handler codes for the resend result, numbered after codes 1 to 5 used by the recording and
	// update flows.
	private static final int PENDIENTES_OK = 6;
	private static final int PENDIENTES_FALSE = 7;

	ImageView   imagen_NFC;
	ImageButton boton_entrada;
	ImageButton boton_salida;
	Button      BT_pendientes;
	TextView    boton_menu;
	TextView    texto_entrada;
	TextView    texto_salida;
	TextView    texto_NFC;
	LinearLayout layout_NFC;
	
	// Created as a field initializer on the main thread, so codes posted by worker threads run
	// here on the main thread, where dialogs, toasts and views may be touched.
	private Handler handler = new Handler() 
	{@Override
	 public void handleMessage(Message msg) 
	 {SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Start.this);
	  sound = prefs.getBoolean("preferences_play_sound",false);
	  
      switch (msg.what) 
      {case 1:	      	             
                    removeMessages(1);
       	            // Codes 1, 2 and 5 come only from of_fichaje, which creates this dialog before
       	            // starting its thread.
       	            dialog.cancel();
              	    Toast TT_msg_1 = Toast.makeText (getApplicationContext(),R.string.Toast_fichaje_realizado,Toast.LENGTH_LONG);            	
                    TT_msg_1.show();
                    // Each player releases itself when playback ends, so no reference needs to be
                    // kept.
                    if (sound == true) 
                    {MediaPlayer backgroundSound = MediaPlayer.create(Start.this, R.raw.fichaje);
                     backgroundSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {public void onCompletion(MediaPlayer mp) {mp.release();}});
                     backgroundSound.start();
                    }
                    // A successful record closes the screen.
                    finish();
              	    break;
       case 2:
           	    removeMessages(2);
       	        dialog.cancel();
        	    // Code 2 means the record was stored locally instead of accepted; the server's
        	    // message is prefixed when there is one.
        	    if (msg_error.length()>0)
        	    {Toast TT_msg_2 = Toast.makeText (getApplicationContext(),msg_error+" "+getString(R.string.Toast_fichaje_pendiente),Toast.LENGTH_LONG);    
        	     TT_msg_2.show();
        	    }
        	    else
        	    {Toast TT_msg_2 = Toast.makeText (getApplicationContext(),R.string.Toast_fichaje_pendiente,Toast.LENGTH_LONG);    
          	     TT_msg_2.show();        	    
        	    }
        	    // Unlike code 1, the screen stays open after a pending record.
        	    if (sound == true) 
                {MediaPlayer backgroundSound = MediaPlayer.create(Start.this, R.raw.fichaje_pendiente);
                 backgroundSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {public void onCompletion(MediaPlayer mp) {mp.release();}});
                 backgroundSound.start();
                }
        	    break;
       case 3:
    	    removeMessages(3);
    	    // Posted by of_actualizar once a newer version and its link are known.
    	    of_pregunta_actu();
            break;
       case 4:
    	    removeMessages(4);
    	    // Posted by of_download when GTActualizacion reports a failed download.
    	    GTMessage(getString(R.string.mensaje_aviso),getString(R.string.mensaje_descarga_nodisponible),1);
            break;
       case 5:
      	    removeMessages(5);
      	    dialog.cancel();
      	    // Posted when the database already holds the same record; nothing was sent or stored.
      	    Toast TT_msg_5 = Toast.makeText (getApplicationContext(),R.string.Toast_fichaje_repetido,Toast.LENGTH_LONG);    
      	    TT_msg_5.show();
	        finish();
      	    break;
       case PENDIENTES_OK:
     	    removeMessages(PENDIENTES_OK);
     	    Toast TT_msg_6 = Toast.makeText (getApplicationContext(),R.string.Toast_pendientes_enviados,Toast.LENGTH_LONG);    
     	    TT_msg_6.show();
     	    // All pending records went out, so the resend button is hidden.
     	    BT_pendientes.setVisibility(View.GONE);
     	    break;
       case PENDIENTES_FALSE:
 	       removeMessages(PENDIENTES_FALSE);
 	       Toast TT_msg_7 =Toast.makeText (getApplicationContext(),R.string.Toast_error_pendientes,Toast.LENGTH_LONG);    
 	       TT_msg_7.show();
 	       // Resend failed; the button stays visible for another try.
 	       BT_pendientes.setVisibility(View.VISIBLE);
 	       break;
 	   default:
            super.handleMessage(msg);
      }}};
   
    @Override protected void onStart() 
    {super.onStart();   
    }

	/** Called when the activity is first created. */
    @Override public void onCreate(Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);  
    
     // Keeps the display on for as long as this activity is shown.
     getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
     
     SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
     // The database is created and upgraded before any count, insert or duplicate check reads it.
     manageBD bd = new manageBD();
     bd.createBD(this);
     bd.updateBD(this);
     
     LB_nfc_exclusivo=preferencias.getBoolean("modo_NFC_exclusivo",false);
     
	 // A missing extras bundle and a missing "modo" key both leave modo as "".
	 Bundle extras = getIntent().getExtras(); 	 
	 if(extras !=null)
 	 {modo = extras.getString("modo");
	  if (modo==null) modo="";
 	 }
	 else
	 {modo="";}	 
	 
	 //*************************************Comprobamos si Esta Activado ************************************************
     boolean activado = preferencias.getBoolean("activado",false);
     // An unactivated device hands off to Activator and finishes; everything below, including
     // setContentView, is skipped.
     if(!activado) //Si no esta Activado
     {//*************************************Cargar Activator.java ************************************************
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setClassName(this,Activator.class.getName());
      startActivity(intent);
      finish();
     }
     else
     {//*********************************************Ejecuto Detecta LECTOR NFC***********************************************************

      // NFC is set up only when no mode was requested or exclusive NFC mode is on.
      if (modo.compareTo("")==0 || LB_nfc_exclusivo==true)
      {mAdapter = NfcAdapter.getDefaultAdapter(this);
       // An explicit "QR" request skips NFC setup even in exclusive mode.
       if (mAdapter!=null && modo.compareTo("QR")!=0)
         {pendingIntent = PendingIntent.getActivity(this, 0,  new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0); 
          IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
    
         try 
         {ndef.addDataType("*/*");
          } 
         catch (IntentFilter.MalformedMimeTypeException e) 
         {throw new RuntimeException("fail", e);}
    
         IntentFilter td = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
         mFilters = new IntentFilter[] {ndef, td,};
         // A single inner array: matching by technology needs a tag to have every technology in
         // one array, so ordinary tags arrive through the td filter.
         mTechLists = new String[][] { new String[] {NfcV.class.getName(), NfcF.class.getName(), NfcA.class.getName(), NfcB.class.getName(), Ndef.class.getName(), MifareUltralight.class.getName()} }; 


         // A tag in the launching intent means the app was opened by a scan, so its ID becomes the
         // user; without one the mode falls back to "QR".
         Tag tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
         if(tag != null) 
         {String s_tag =bytesToHex(tag.getId());
          modo= "NFC";
          usuario=s_tag;
         }
         else
         {modo="QR";}
       }
      }//********************************FIN Ejecuto Detecta LECTOR NFC**************************************
     
     	 //*************************************vemos si acepta paramtros ************************************************
         if (extras !=null && modo.compareTo("QR")==0)
         {usuario = extras.getString("usuario");
	      empresa = extras.getString("empresa");
	      inout = extras.getString("inout");
	      
	      // QR branch: the scanned extras are recorded only if they belong to the installed
	      // company.
	      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	      // The default value marks a device whose install company was never configured.
	      String ls_empresa_cfg = prefs.getString("preferences_cliente_install","TREVESAD_009999");      
	     
	      // On an unconfigured device the first scan adopts the scanned company and marks it
	      // activated; the value is re-read so the comparison below uses what was stored.
	      if(ls_empresa_cfg.compareTo("TREVESAD_009999")==0) // solo se autoinsta en blanco
	      {SharedPreferences.Editor editor = prefs.edit();
           editor.putString("preferences_cliente_install",empresa);
           editor.putBoolean("activado",true);
           editor.commit();	      	   
	       ls_empresa_cfg = prefs.getString("preferences_cliente_install","TREVESAD_009999");
	      }	
	     
	      // Both sides are upper-cased, so "abc" and "ABC" match; any other company gets a warning
	      // instead of a record.
	      if (empresa !=null && ls_empresa_cfg !=null) 
	      {empresa=empresa.toUpperCase();
	       ls_empresa_cfg=ls_empresa_cfg.toUpperCase();
	       if (empresa.compareTo(ls_empresa_cfg) == 0)  
	       {of_fichaje();}
	       else
	       {	    	  
	        GTMessage(getString(R.string.mensaje_aviso),getString(R.string.QR_no_empresa),1);   
	       }
	      }
         }
         else
         {
		  //*********************************Ejecuto la APP *************************
		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		  // Normal launch: company from preferences, version check in the background, optional
		  // sound, then a prompt toast.
		  sound = prefs.getBoolean("preferences_play_sound",false);
		 
		  empresa = prefs.getString("preferences_cliente_install","");
		  // empresa is set first because the version-check thread reads it.
		  of_actualizar();
	      
		  if (sound == true) 
	      {MediaPlayer backgroundSound = MediaPlayer.create(this, R.raw.seleccion);	    	
	    		
	    	    // Failures here are only printed; playback is still attempted.
	    	    try
	    	    {backgroundSound.prepare();} 
	    	    catch (IllegalStateException e) 
	    	    {e.printStackTrace();} 
	    	    catch (IOException e) 
	    	    {e.printStackTrace();}
	    	    backgroundSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {public void onCompletion(MediaPlayer mp) {mp.release();}});
	    	    backgroundSound.start();	    	 
	      }
	      Toast.makeText (getApplicationContext(),R.string.Toast_TFICH,Toast.LENGTH_LONG).show();
		  //***********************FIN Ejecuto la APP *************************
         }
                
         // The layout is set after the mode decision, so in QR mode of_fichaje may already be
         // running and reports through the handler later.
         setContentView(R.layout.splash_new);
         Drawable background = findViewById(R.id.background).getBackground();
         // Alpha 180 of 255 leaves the background about 70% opaque.
         background.setAlpha(180);

         boton_entrada = (ImageButton) findViewById(R.id.boton_entrada);
         boton_salida = (ImageButton) findViewById(R.id.boton_salida);

         texto_entrada = (TextView) findViewById(R.id.splash_TV_texto_entrada);
         texto_salida = (TextView) findViewById(R.id.splash_TV_texto_salida);
         
         imagen_NFC = (ImageView) findViewById(R.id.splash_IV_usa_nfc);
         texto_NFC = (TextView) findViewById(R.id.splash_TV_deteccion);
         layout_NFC = (LinearLayout) findViewById(R.id.splash_LY_nfc_exclusivo);
         
         boton_menu = (TextView) findViewById(R.id.Splash_TV_Menu);
         
         // Default layout: buttons shown, NFC prompt hidden.
         of_oculta_NFC();
         
         // This overwrite comes after the recording decision above; in exclusive mode the buttons
         // stay hidden until onNewIntent receives a tag.
         if (LB_nfc_exclusivo==true)
         {modo="NFC_EXCLUSIVO";}         
         
         ImageView imageDeteccion = (ImageView) findViewById(R.id.logo_deteccion);
         // The NFC footer image is used for "NFC" and "NFC_EXCLUSIVO", the QR one for every other
         // mode.
         if (modo.compareTo("NFC")==0)
         {imageDeteccion.setImageResource(R.drawable.dialog_pie_nfc);}
         else
         {if (modo.compareTo("NFC_EXCLUSIVO")==0)
          {imageDeteccion.setImageResource(R.drawable.dialog_pie_nfc); 	
           of_muestra_NFC();          
          }
		  else
		  {imageDeteccion.setImageResource(R.drawable.dialog_pie_qr);}
         }
         
         of_botones_Action();

         
         // Sends stored pending records; its visibility and count are set in onResume.
         BT_pendientes = (Button) findViewById(R.id.BT_envio_pendientes);
         BT_pendientes.setOnClickListener(new View.OnClickListener() 
         {public void onClick(View v) 
          {of_pendientes();}
         });
         
         // Opens the same menu built in onCreateOptionsMenu.
         boton_menu.setOnClickListener(new View.OnClickListener() 
         {public void onClick(View v) 
          {openOptionsMenu();}
         });
     }
    }
  
    // Runs each time the screen returns to the front, so the pending count is refreshed after
    // other screens send or store records.
    @Override protected void onResume() 
    {super.onResume();
        manageBD bd = new manageBD();
        long pendientes = bd.of_getPendientes(this);

        // For example, 3 pending records show the button labelled "3"; 0 hides it.
        if (pendientes > 0) 
        {BT_pendientes.setVisibility(View.VISIBLE);
         BT_pendientes.setText(pendientes+"");
        }
        else
        {BT_pendientes.setText("0");
         BT_pendientes.setVisibility(View.GONE);
        } 
        // If enabling foreground dispatch throws, a fresh instance of this screen is started and
        // this one closes.
        try
        {if(mAdapter != null) //NFC
         {mAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);}         
        }    	
        catch(Exception e)
        {Intent i = new Intent(this,Start.class);
  	     startActivity(i);     
  	     finish();          
        }         
    }

    // Called by the buttons with "E" or "S"; outside NFC mode the direction is passed to the QR
    // scanner, which replaces this screen.
    public void of_comenzar(String entrada_salida) 
    {if (modo.compareTo("NFC")!=0)
     {Intent i = new Intent(this,CaptureActivity.class);
      i.putExtra("inout", entrada_salida); 
 	  startActivity(i);
 	  finish();
     }
     else
     {inout = entrada_salida;
 	  // In NFC mode usuario already holds the tag ID, so the record is made at once.
 	  of_fichaje();   
     }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{super.onCreateOptionsMenu(menu);       
	 
     // Items are added in the order exit, settings, send, about.
     menu.add(0, EXIT_ID, 0, R.string.menu_salir);
     menu.findItem(EXIT_ID).setIcon(android.R.drawable.ic_menu_close_clear_cancel);

     menu.add(0, SETTINGS_ID, 0, R.string.menu_settings);
     menu.findItem(SETTINGS_ID).setIcon(android.R.drawable.ic_menu_manage);

     menu.add(0, SEND_ID, 0, R.string.menu_envio);             
     menu.findItem(SEND_ID).setIcon(android.R.drawable.ic_menu_recent_history);

     menu.add(0, ABOUT_ID, 0, R.string.menu_about);             
     menu.findItem(ABOUT_ID).setIcon(android.R.drawable.ic_menu_sort_by_size);
     return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{super.onPrepareOptionsMenu(menu);       
     // Exit is made visible each time the menu is about to show.
     menu.findItem(EXIT_ID)    .setVisible(true);
	 return true;}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	 // The superclass result is returned even for handled items.
	 switch (item.getItemId()) 
	 {case EXIT_ID:
		finish();
		break;
	  case ABOUT_ID:
		 of_about();
		break;
	  case SETTINGS_ID:  // Menu de configuración.
	    Intent intent1 = new Intent(Intent.ACTION_VIEW);
	    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    intent1.setClassName(this,PreferencesActivity.class.getName());
	    startActivity(intent1);
	    break;
	  case SEND_ID:  // Menu de configuración de envio manual
 	    Intent intent2 = new Intent(Intent.ACTION_VIEW);
 	    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
 	    intent2.setClassName(this,Herramientas.class.getName());
 	    startActivity(intent2);
 	    // The send screen replaces this one, while settings opens on top and returns here.
 	    finish();
 	    break;
	 }
	 return super.onOptionsItemSelected(item);
	}

	private void of_about() 
	{Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/index.php/Contacto/49/0/"));
	 startActivity(browserIntent);	
	}  
	
    // Needs usuario, empresa, inout and modo set beforehand; the dialog is kept in a field so the
    // handler can close it.
    public void of_fichaje()
    {SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
     // Applies the XML defaults to any preference not yet set.
     PreferenceManager.setDefaultValues(this, R.xml.preferences, true);

     sound = prefs.getBoolean("preferences_play_sound",false);     

     dialog = new ProgressDialog(Start.this);  
     dialog.setCancelable(true);
     dialog.setMessage(getString(R.string.Toast_dialog_fichando));
     dialog.setCancelable(true);
     dialog.show();
     // The web call runs off the main thread; its result code (1, 2 or 5) goes to the handler.
     Thread thread = new Thread()
     {@Override public void run() 
      {int resultado = of_fichaje_web(inout);
       handler.sendEmptyMessage(resultado);}
     };thread.start();
    }
  
    // Returns 1 when the server accepted the record, 2 when it was stored locally as pending, 5
    // when it is a duplicate.
    private int of_fichaje_web(String tipo_fichaje)
    {GTNotificacion lnot_notificacion;
     GTServicioWEB lsw_servicio;
     GTResponseRegistraFichaje response;
     GTRegistraFICHAJE lfich_fichaje;

     int i=0;
     String modo_envio;
     String tipo_entidad;
     
     // One Date feeds every date and time string, so the sent and stored copies match.
     Date date = new Date();       
     String formato_fecha = "dd/MM/yyyy";
     String formato_hora = "HH:mm:ss";
     SimpleDateFormat formatoSimple_fecha = new SimpleDateFormat(formato_fecha);
     SimpleDateFormat formatoSimple_hora = new SimpleDateFormat(formato_hora);

     SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
     String miTelefono = prefs.getString("preferences_mi_tlf","");
     
     // Online mode is the default; "O" sends now, "B" only stores.
     if(prefs.getBoolean("preferences_ONLINE",true)==true)
     {modo_envio="O";}     
     else 
     {modo_envio="B";}
     
     // Entity type "USUARI" for QR records and "REFNFC" for every other mode.
     if (modo.compareTo("QR")==0)
     {tipo_entidad="USUARI";}
     else
     {tipo_entidad="REFNFC";}
     
     response = new GTResponseRegistraFichaje();  
     String gesadws_respuesta=""; 
     manageBD bd = new manageBD();

     // Only online mode builds and sends a request; "B" falls through to the local pending insert.
     if (modo_envio.compareTo("O")==0)
     {lfich_fichaje = new GTRegistraFICHAJE(empresa, modo, modo_envio, tipo_fichaje, tipo_entidad, usuario, miTelefono, formatoSimple_fecha.format(date), formatoSimple_hora.format(date));          
      lnot_notificacion = new GTNotificacion("GESAD_TC", "RegistraFICHAJE", "2", empresa, lfich_fichaje.getXMLFichaje());
          
      // The duplicate check runs before sending and returns 5 without storing anything or deleting
      // tasks.
      if (bd.repetido(this,lfich_fichaje)==true)
      {//Si esta duplicado        
       return 5;
      }
      else
      {lsw_servicio = new GTServicioWEB();
       gesadws_respuesta= lsw_servicio.sendNotificacion(lnot_notificacion.getNotificacion(),this);
       
       // A null answer leaves the response unparsed, with its return code as initialised.
       if (gesadws_respuesta!=null)
       {response.of_ProcesaXML(gesadws_respuesta);
       }
      }
     }

     // Stored tasks are cleared on every path past the duplicate check.
     bd.of_deleteTareas(this);
         
     // Success needs a positive return code, online mode and a non-empty answer.
     if (   (response.getReturnCode()>0) 
         && (modo_envio.compareTo("O")==0 && gesadws_respuesta.length()>0))
     {bd.insertBD(this, usuario, miTelefono, formatoSimple_fecha.format(date), formatoSimple_hora.format(date), empresa, tipo_fichaje,"S","WEB",modo,tipo_entidad);          
		  if (modo_envio.compareTo("O")==0) {bd.of_sendfichajes(this);}
		  // Tasks open with mode "A" when both show and check flags are "S", with mode "S" when
		  // only show is "S", and not at all otherwise.
		  if  (   (response.getTareasMostrar().compareTo("S")==0) 
		  	   && (response.getTareasChequear().compareTo("S")==0))
		  {Intent intent = new Intent(Intent.ACTION_VIEW);
		   intent.putExtra("usuario", response.getUsuario()+"");
		   intent.putExtra("empresa", empresa);
		   intent.putExtra("fecha",  formatoSimple_fecha.format(date));
		   intent.putExtra("hora", formatoSimple_hora.format(date));
		   intent.putExtra("modo","A");
		   intent.putExtra("idServicio",response.getIdServicio());
		   intent.setClassName(this,GTDonwloadTareasSimple.class.getName());
		   startActivity(intent);
		  } 
	  	  else
		  {if  (response.getTareasMostrar().compareTo("S")==0)
		   {Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.putExtra("usuario", response.getUsuario()+"");
	        intent.putExtra("empresa", empresa);
	        intent.putExtra("fecha",  formatoSimple_fecha.format(date));
	        intent.putExtra("hora", formatoSimple_hora.format(date));
	        intent.putExtra("modo","S");
	        intent.putExtra("idServicio",response.getIdServicio());
	        intent.setClassName(this,GTDonwloadTareasSimple.class.getName());
	        startActivity(intent);				    	   
		   }   	    
		  }
		  i=1;
     }     
     else
     {bd.insertBD(this, usuario, miTelefono, formatoSimple_fecha.format(date), formatoSimple_hora.format(date), empresa, tipo_fichaje,"N","WEB",modo,tipo_entidad);          
      msg_error = response.getReturnMsg();
      i=2;
     }
     return i;
    }

    // Asks the service for the current version for empresa and posts code 3 when an update is
    // offered.
    private void of_actualizar()
    {ProgressDialog proceso = new ProgressDialog(Start.this);  
     proceso.setCancelable(true);
     proceso.setMessage(getString(R.string.Toast_dialog_actualizando));
     proceso.show();
     Thread thread = new Thread()
     {@Override public void run() 
      {GTDameVersion ldame_version = new GTDameVersion(empresa);
       GTNotificacion lnot_notificacion = new GTNotificacion("GESAD_TC", "DameVersion", "1", empresa, ldame_version.getXMLDameVersion());
       GTServicioWEB lsw_servicio = new GTServicioWEB();
	   String gesadws_respuesta= lsw_servicio.sendNotificacion(lnot_notificacion.getNotificacion(),Start.this);
	      
	   if (gesadws_respuesta!=null)
	   {GTResponseDameVersion response = new GTResponseDameVersion(); 
	    response.of_ProcesaXML(gesadws_respuesta);
			   
	    // An update counts only when the answer is exactly "TRUE" and the link is non-empty.
	    if (response.getActualiza().compareTo("TRUE")==0)	       
		{if  (response.getRuta().length() > 0)	       
		 {rutaHTTP =  response.getRuta();
		  handler.sendEmptyMessage(3);}
		}
	   }
	   // The progress dialog closes whether or not an answer arrived.
	   proceso.cancel();
	  }};thread.start();
    }
    
	// Shows a one-button alert; the icon is set only for a value above 0, and the method returns
	// true in every case.
	public boolean GTMessage(String as_titulo, String as_mensaje, int icon) 
	{AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
     alt_bld.setMessage(as_mensaje).setCancelable(false).setPositiveButton(getString(R.string.mensaje_aceptar), new DialogInterface.OnClickListener() 
	 {public void onClick(DialogInterface dialog, int id) 
	  {dialog.cancel();}
	 });
	 AlertDialog alert = alt_bld.create();
	 alert.setTitle(as_titulo);
	 if (icon>0)
	 {alert.setIcon(icon);}   
	 alert.show();
	 return true;      
	}    
	
	// Asks whether to update; accepting starts of_download, cancelling only closes the dialog.
	private void of_pregunta_actu()
	{AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	 alt_bld.setMessage(R.string.mensaje_actualizacion).setCancelable(false).setPositiveButton(R.string.mensaje_aceptar, new DialogInterface.OnClickListener() 
	 {public void onClick(DialogInterface dialog, int id) 
	  {dialog.cancel();
	   of_download();}
	 }).setNegativeButton(R.string.mensaje_cancelar, new DialogInterface.OnClickListener() 
	 {public void onClick(DialogInterface dialog, int id) 
	  {dialog.cancel();}
	 });
	 AlertDialog alert = alt_bld.create();
	 alert.setTitle(R.string.mensaje_aviso);
	 alert.setIcon(R.drawable.small_atencion);   
	 alert.show();
	}

	// Downloads the update on a worker thread, then installs it or posts code 4.
	private void of_download() 
	{ProgressDialog proceso = new ProgressDialog(Start.this);  
	 proceso.setCancelable(true);
	 proceso.setMessage(getString(R.string.Toast_dialog_descargando));
	 proceso.show();
	 Thread thread = new Thread()
	 {@Override public void run() 
	  {SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Start.this);      	   
	   SharedPreferences.Editor editor = prefs.edit();
       // The link is committed before GTActualizacion is constructed with this context.
       editor.putString("link_actu_app",rutaHTTP);
       editor.commit();
       GTActualizacion actu = new GTActualizacion(Start.this);
       // ib_estado true starts installation; false posts code 4.
       if(actu.ib_estado) 		
       {of_instalacion();}  		  
       else
       {handler.sendEmptyMessage(4);}
	   proceso.cancel();
	  }};
	  thread.start(); 
	}	

	// Opens the installer for solvatra.apk in the app's external files folder, then closes this
	// screen.
	private void of_instalacion()
	{//Start the installer in a new task
	 String fileName = getExternalFilesDir(null).getAbsolutePath();
	 Intent intent = new Intent(Intent.ACTION_VIEW);         
	 intent.setDataAndType(Uri.fromFile(new File(fileName + "/solvatra.apk")),"application/vnd.android.package-archive");        
	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 startActivity(intent);                
	 finish();
	}
	
  //**************************************************************
  // MANEJO del LECTOR NFC
  //**************************************************************
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking undoes sign extension: byte 0xA1 is -95, masked to 161, so 161 >>> 4 = 10
            // gives 'A' and 161 & 0x0F = 1 gives '1'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }    
    
    // Resends stored records on a worker thread and reports through PENDIENTES_OK or
    // PENDIENTES_FALSE.
    private void of_pendientes() 
    {ProgressDialog proceso = new ProgressDialog(this);
     proceso.setCancelable(true);
     proceso.setMessage(getString(R.string.herramientas_enviando_fichajes_pendientes));
     proceso.show();
     Thread thread = new Thread()
     {@Override public void run() 
      {manageBD bd = new manageBD();
       // A result of 0 or less counts as failure.
       if (bd.of_sendfichajes(Start.this)<=0)
       {handler.sendEmptyMessage(PENDIENTES_FALSE);}
       else
       {handler.sendEmptyMessage(PENDIENTES_OK);}
       proceso.cancel();
      }
     };
     thread.start();
    }    

	@Override
	protected void onNewIntent(Intent intent) 
	{super.onNewIntent(intent);
     // Tags scanned while this screen is in front arrive here through foreground dispatch.
     if(intent!=null) 
     {if(NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) 
      {Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
       NdefMessage[] msgs;
       if (rawMsgs != null) 
       {msgs = new NdefMessage[rawMsgs.length];
        for (int i = 0; i < rawMsgs.length; i++) 
        {msgs[i] = (NdefMessage) rawMsgs[i];}
       }
       // Only the tag ID is used: it switches to NFC mode, becomes the user and brings back the
       // entry and exit buttons so the direction can be chosen.
       Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
       if(tag != null) 
       {String s_tag =bytesToHex(tag.getId());
        modo= "NFC";
        usuario=s_tag;  
        of_oculta_NFC();
       }
       else
       {Toast TTmsg = Toast.makeText (getApplicationContext(), R.string.Toast_ERROR_NFC,Toast.LENGTH_LONG);
        TTmsg.show();
       }
      }
     }
    }
    
    // Looks the buttons up again and reattaches their listeners.
    private void of_captura_nfc_exclusiva()
    {boton_entrada = (ImageButton) findViewById(R.id.boton_entrada);
     boton_salida = (ImageButton) findViewById(R.id.boton_salida);
     of_botones_Action();
    }

    // Clicks start a record with "E" or "S"; touches swap in the pressed image on down and restore
    // it on up.
    private void of_botones_Action()
    {boton_entrada.setOnClickListener(new View.OnClickListener() 
     {public void onClick(View arg0) 
      {of_comenzar("E");}
     });

     boton_entrada.setOnTouchListener(new View.OnTouchListener() 
     {public boolean onTouch(View v, MotionEvent event) 
      {if (event.getAction() == MotionEvent.ACTION_DOWN) 
       {boton_entrada.setImageResource(R.drawable.entrada_dialog_press);}
       
       if (event.getAction() == MotionEvent.ACTION_UP) 
       {boton_entrada.setImageResource(R.drawable.entrada_dialog);}
       
       // Returning false lets the click listener still receive the touch.
       return false;
      }
     });
     
     boton_salida.setOnClickListener(new View.OnClickListener() 
     {public void onClick(View arg0) 
      {of_comenzar("S");}
     });

     boton_salida.setOnTouchListener(new View.OnTouchListener() 
     {public boolean onTouch(View v, MotionEvent event) 
      {if (event.getAction() == MotionEvent.ACTION_DOWN) 
       {boton_salida.setImageResource(R.drawable.salida_dialog_press);}
       
       if (event.getAction() == MotionEvent.ACTION_UP) 
       {boton_salida.setImageResource(R.drawable.salida_dialog);}
       
       return false;
      }
     });    	
    }
    // Shows the entry and exit buttons with their labels and hides the NFC prompt.
    private void of_oculta_NFC()
    {boton_entrada.setVisibility(View.VISIBLE);
     boton_salida.setVisibility(View.VISIBLE);
     texto_entrada.setVisibility(View.VISIBLE);
     texto_salida.setVisibility(View.VISIBLE);
     
     imagen_NFC.setVisibility(View.GONE);     
     texto_NFC.setVisibility(View.GONE);
     layout_NFC.setVisibility(View.GONE);	
    }

    // Hides the buttons and shows the NFC prompt, so a tag scan is the only way to record.
    private void of_muestra_NFC()
    {boton_entrada.setVisibility(View.GONE);
     boton_salida.setVisibility(View.GONE);
     texto_entrada.setVisibility(View.GONE);
     texto_salida.setVisibility(View.GONE);

     imagen_NFC.setVisibility(View.VISIBLE);     
     texto_NFC.setVisibility(View.VISIBLE); 
     layout_NFC.setVisibility(View.VISIBLE);
    }
}
