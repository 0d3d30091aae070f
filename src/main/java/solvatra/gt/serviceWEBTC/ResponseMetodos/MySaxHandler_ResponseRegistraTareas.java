/*
 * Turns a GESADWS_RESPUESTA document into a GTResponseRegistraTareas_ATTRIB holding just a return
 * code and message; it is the content handler that GTResponseRegistraTareas.of_ProcesaXML
 * installs. Element names are compared on localName, ignoring case. That caller turns on namespace
 * awareness, under which the parser supplies localName. The response object appears when the root
 * opens, and getResponse returns null if no root was seen.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySaxHandler_ResponseRegistraTareas extends DefaultHandler{

		private boolean ibReturnCode;
		private boolean ibReturnMsg;
		private GTResponseRegistraTareas_ATTRIB ll_response;
		private StringBuilder is_texto = new StringBuilder();
		
		@Override
		public void startDocument() throws SAXException {
		}
		
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName,
				Attributes atts) throws org.xml.sax.SAXException {
			// Emptying the buffer for each element keeps RETURN_MSG from picking up text gathered
			// for the code before it.
			is_texto.setLength(0);
			if (localName.equalsIgnoreCase("GESADWS_RESPUESTA")) {
				ll_response = new GTResponseRegistraTareas_ATTRIB();
			}else if (localName.equalsIgnoreCase("RETURN_CODE")){
				ibReturnCode=true;
			} else if (localName.equalsIgnoreCase("RETURN_MSG")){
				ibReturnMsg=true;
			}

		}
		
		
		@Override
		public void characters(char[] ch, int start, int length) {
			// Each call stores the element's text gathered so far; an absent or blank RETURN_CODE
			// later reads as "-1".
			String chars = is_texto.append(ch, start, length).toString();
			chars = chars.trim();
			if (ibReturnCode){
				ll_response.setResultcode(chars);
			} if (ibReturnMsg){
				ll_response.setResultMsg(chars);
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
			}
		}
		
		@Override
		public void endDocument() throws SAXException {
		}
		
		public GTResponseRegistraTareas_ATTRIB getResponse() {
			return ll_response;
		}
		
}
