package solvatra.gt.serviceWEBTC.ResponseMetodos;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GTResponseRegistraTareas {
	
	private GTResponseRegistraTareas_ATTRIB ll_retorno = new GTResponseRegistraTareas_ATTRIB();
	
	public int getRetorno() {
		// ll_retorno keeps its empty defaults until a parse succeeds. A non-numeric code throws
		// NumberFormatException, and an empty one reads as -1.
		int li_ret = new Integer(ll_retorno.getReturnCode()).intValue();
		return li_ret;
	}
	
	public String getMsg() {
		return ll_retorno.getReturnMsg();
	}
	
	
	public void of_ProcesaXML(String xml) {
		// Empty input leaves any earlier result in place.
		if (xml.length()>=1){
			try {
                /* Get a SAXParser from the SAXPArserFactory. */
                InputStream inputs = new ByteArrayInputStream(xml.getBytes());
                // getBytes and InputStreamReader both use the same platform default charset.
                BufferedReader is = new BufferedReader(new InputStreamReader(inputs));
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();

                /* Get the XMLReader of the SAXParser we created. */
                XMLReader xr = sp.getXMLReader();
                /* Never resolve external entities declared in the response. */
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Resolving every entity to empty text keeps the parser from reading
                        // anything outside the response.
                        return new InputSource(new StringReader(""));
                    }
                });
                /* Create a new ContentHandler and apply it to the XML-Reader */
                MySaxHandler_ResponseRegistraTareas myXMLHandler_resp = new MySaxHandler_ResponseRegistraTareas();
                xr.setContentHandler(myXMLHandler_resp);
                /* Parse the xml-data. */
                xr.parse(new InputSource(is));
                /* Parsing has finished. */
                ll_retorno = myXMLHandler_resp.getResponse();
			}catch(Exception e ){
				Log.d("Aviso ","Error procesando Respuesta ... " + e);
			}
			
		}
	}
	
}
