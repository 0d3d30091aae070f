/*
 * Fills a GTResponseRegistraFichaje_ATTRIB from a SAX parse of a GESADWS_RESPUESTA document.
 * startElement empties the shared text buffer and raises the flag for one of six known elements,
 * characters passes the trimmed text so far to the matching setter, and endElement lowers the
 * flag. The response object is created when GESADWS_RESPUESTA opens, so that element must come
 * before the others, and getResponse returns null if it never appears.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySaxHandler_ResponseGTRegistraFichaje extends DefaultHandler{

		private boolean ibReturnCode;
		private boolean ibReturnMsg;
		private boolean ibUsuario;
		private boolean ibIdServicio;
		private boolean ibTareasMostrar;
		private boolean ibTareasChequear;
		/**
		 * Elements missing from the document leave the defaults set in
		 * GTResponseRegistraFichaje_ATTRIB. An empty element stores an empty string, which most of
		 * that class's getters turn back into a default.
		 */
		private GTResponseRegistraFichaje_ATTRIB  ll_response;
		private StringBuilder is_texto = new StringBuilder();
		
		@Override
		public void startDocument() throws SAXException {
		}
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName,
				Attributes atts) throws org.xml.sax.SAXException {
			is_texto.setLength(0);
			if (localName.equalsIgnoreCase("GESADWS_RESPUESTA")) {
				ll_response = new GTResponseRegistraFichaje_ATTRIB();
			}else if (localName.equalsIgnoreCase("RETURN_CODE")){
				ibReturnCode=true;
			} else if (localName.equalsIgnoreCase("RETURN_MSG")){
				ibReturnMsg=true;
			} else if (localName.equalsIgnoreCase("USUARIO")){
				ibUsuario=true;
			} else if (localName.equalsIgnoreCase("ID_SERVICIO")){
				ibIdServicio=true;
			} else if (localName.equalsIgnoreCase("TAREAS_MOSTRAR")){
				ibTareasMostrar=true;
			} else if (localName.equalsIgnoreCase("TAREAS_CHEQUEAR")){
				ibTareasChequear=true;
			}

		}
		
		
		@Override
		public void characters(char[] ch, int start, int length) {
			// With USUARIO text delivered as "  7" and then "5 ", the first call sets "7" and the
			// second sets "75". Trimming applies to the gathered whole, so inner spaces stay.
			String chars = is_texto.append(ch, start, length).toString();
			chars = chars.trim();
			// The text gathers from the element's start, so text split over several calls is kept whole.
			if (ibReturnCode){
				ll_response.setResultcode(chars);
			} if (ibReturnMsg){
				ll_response.setReturnMsg(chars);
			} if (ibUsuario){
				ll_response.setUsuario(chars);
			} if (ibIdServicio){
				ll_response.setIdServicio(chars);
			} if (ibTareasMostrar){
				ll_response.setTareasMostrar(chars);
			} if (ibTareasChequear){
				ll_response.setTareasChequear(chars);
			}
		}
		

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			if (localName.equalsIgnoreCase("GESADWS_RESPUESTA")) {
			}else if (localName.equalsIgnoreCase("RETURN_CODE")){
				ibReturnCode=false;
			} else if (localName.equalsIgnoreCase("RETURN_MSG")){
				ibReturnMsg=false;
			} else if (localName.equalsIgnoreCase("USUARIO")){
				ibUsuario=false;
			} else if (localName.equalsIgnoreCase("ID_SERVICIO")){
				ibIdServicio=false;
			} else if (localName.equalsIgnoreCase("TAREAS_MOSTRAR")){
				ibTareasMostrar=false;
			} else if (localName.equalsIgnoreCase("TAREAS_CHEQUEAR")){
				ibTareasChequear=false;
			}
		}
		
		@Override
		public void endDocument() throws SAXException {
		}
		
		public GTResponseRegistraFichaje_ATTRIB getResponse() {
			return ll_response;
		}
		
	}
