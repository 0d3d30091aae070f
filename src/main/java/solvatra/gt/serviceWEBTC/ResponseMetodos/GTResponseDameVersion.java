/*
 * Parses a version response with MySaxHandler_ResponseDameVersion and exposes the return code,
 * update flag and update path. The initial attribute object holds "" for all three, so before a
 * parse completes getRetorno gives -1 and the other getters give "". of_ProcesaXML swaps in the
 * handler's object only after parsing finishes.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GTResponseDameVersion {
		
	private GTResponseDameVersion_ATTRIB ll_retorno = new GTResponseDameVersion_ATTRIB();

	public int getRetorno() {		
		// An empty code maps to -1; otherwise the text is parsed as a decimal int.
		if (ll_retorno.getReturnCode().length() > 0) {
			return new Integer(ll_retorno.getReturnCode());
		} else return -1;
	} // Fin Metodo


	public String getActualiza() {		
		return ll_retorno.getReturnActualiza();
	} // Fin Metodo


		public String getRuta() {		
			return ll_retorno.getReturnRutaActu();
		} // Fin Metodo

	  public void of_ProcesaXML (String xml) {

		  // Empty input skips parsing. An exception is logged and keeps the earlier result.
		  if (xml.length() >= 1) {  
			  try {  
				  // getBytes and InputStreamReader both use the platform default charset, so the
				  // text decodes back with the same encoding.
				  InputStream inputs = new ByteArrayInputStream(xml.getBytes());
				  BufferedReader is = new BufferedReader(new InputStreamReader(inputs));

				  // Configurar el Analizador SAX     
				  SAXParserFactory spf = SAXParserFactory.newInstance();
				  spf.setNamespaceAware(true);
				  SAXParser sp = spf.newSAXParser();
				  XMLReader xmlReader = sp.getXMLReader();
				  MySaxHandler_ResponseDameVersion saxHandler = new MySaxHandler_ResponseDameVersion();
				  xmlReader.setContentHandler(saxHandler);
				  xmlReader.parse (new InputSource(is));
				  ll_retorno = saxHandler.getResponse();
			  } catch(Exception e){
				  Log.d("Aviso ", "Error procesando Respuesta ... " + e);
			  } // TryCatch
		  } // Fin IF	

}  // Fin Metodo
	

} // Fin Clase
