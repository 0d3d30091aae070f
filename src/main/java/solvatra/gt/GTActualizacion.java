/*
 * Downloads the file named by the "link_actu_app" preference into solvatra.apk under the app's
 * external files directory, all inside the constructor, which blocks until the transfer ends or
 * fails. of_getEstado then reports whether the whole body was read and both streams closed without
 * error.
 */
package solvatra.gt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GTActualizacion {
	SharedPreferences preferences;
	boolean ib_estado = false;

    public GTActualizacion(Context contexto) {
    	PreferenceManager.setDefaultValues(contexto, R.xml.preferences, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(contexto);
    	
        String fileName =  contexto.getExternalFilesDir(null).getAbsolutePath();
        fileName = fileName + "/solvatra.apk";
        String fileDownload = preferences.getString("link_actu_app", "");
    	URL url;
		HttpURLConnection con = null;
		FileOutputStream fileOut = null;
		BufferedInputStream bufferedIn = null;
        try
        {
        	File f = new File(fileName);
        	if (f.exists()) {f.delete();};
        	fileOut = new FileOutputStream(f);
        	// A link without a valid protocol throws MalformedURLException here, leaving ib_estado
        	// false.
        	url = new URL(fileDownload);
            con = (HttpURLConnection) url.openConnection();
            // Connect and read each give up after 5000 ms, and a stalled read surfaces as an
            // IOException.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            
            con.setDoOutput(false);
            con.setRequestMethod("GET");
            con.connect();
            InputStream is = con.getInputStream();
            bufferedIn = new BufferedInputStream(is, 1024 * 10);
            byte [] buffer ;
            buffer = new byte[1024 * 10]; 
            final int bufferSize = 1024 * 10;
            int bytesRead = 0;
     
            // Copies in 10 KB chunks until read returns -1 at end of stream; only a full copy
            // reaches ib_estado = true.
            while( (bytesRead = bufferedIn.read(buffer, 0, bufferSize)) != -1 )
            {
                fileOut.write(buffer, 0, bytesRead);
            }
            ib_estado = true;
        }
        catch(MalformedURLException mURLe)
        {
        	mURLe.printStackTrace();
        	ib_estado = false;
        }
        catch(IOException ioe)
        {
        	ioe.printStackTrace();
        	ib_estado = false;
        }
        catch (Exception except)
        {
        	except.printStackTrace();
        	ib_estado = false;
        }
        finally
        {
            // Closing errors also clear ib_estado, so a file that may be incomplete is not
            // reported as downloaded.
            if(fileOut != null) {   
            	try {
            		fileOut.close();
            	} catch (Exception e) {
            		e.printStackTrace();
            		ib_estado = false;
            	}
            }   
            if(bufferedIn != null) {
            	try {
            		bufferedIn.close();
            	} catch (Exception e) {
            		e.printStackTrace();
            		ib_estado = false;
            	}
            } else {
            	// Sin flujo de entrada la descarga no se ha completado
            	ib_estado = false;
            }
            // Released last, after both streams, whether or not the download succeeded.
            if (con != null) {
            	con.disconnect();
            }
        }
    }
    
    public boolean of_getEstado() { return ib_estado; }
}
