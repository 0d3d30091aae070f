/*
 * Parses a task-list response with MySaxHandler_ResponseDameTareas and exposes its code, message
 * and tasks. Both fields start from an empty attribute object, so before a parse completes
 * getRetorno gives -1, getMsg gives "" and the list is empty. of_ProcesaXML replaces both fields
 * from the handler's result.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GTResponseDameTareas {

	private GTResponseDameTareas_ATTRIB ll_retorno = new GTResponseDameTareas_ATTRIB();
	/**
	 * Aliases the list inside ll_retorno, so it has to be reassigned whenever ll_retorno is
	 * replaced.
	 */
	private ArrayList<GTResponseDameTareas_ATTRIB_TAREAS> tareas = ll_retorno.getTareas();


	public int getRetorno() {
		if (ll_retorno.getReturnCode().length() > 0) {
			// A non-empty code is parsed as a decimal int, so "0" gives 0.
			return new Integer(ll_retorno.getReturnCode());
		} else return -1;
	} // Fin Metodo

	public String getMsg() {
		return ll_retorno.getReturnMsg();
	} // Fin Metodo

	public ArrayList<GTResponseDameTareas_ATTRIB_TAREAS> getTareas() {
		return tareas;

	} // Fin Metodo

	public long getNumberTareas() {
		return tareas.size ();
	} // Fin Metodo

	public void of_ProcesaXML (String xml) {

		// Empty input changes nothing. A parse exception is logged and keeps the previous result,
		// because the fields are set only after parse returns.
		if (xml.length() >= 1) {
			try {
				InputStream inputs = new ByteArrayInputStream(xml.getBytes());
				BufferedReader is = new BufferedReader(new InputStreamReader(inputs));

				// Configurar el Analizador SAX     
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				XMLReader xmlReader = sp.getXMLReader();
				MySaxHandler_ResponseDameTareas saxHandler = new MySaxHandler_ResponseDameTareas();
				xmlReader.setContentHandler(saxHandler);
				xmlReader.parse (new InputSource(is));
				ll_retorno = saxHandler.getResponse();
				tareas = ll_retorno.getTareas();
			} catch(Exception e){
				Log.d("Aviso ", "Error procesando Respuesta ... " + e);
			} // TryCatch
		} // Fin IF	

	} // Fin Metodo

} // Fin Clase
