/*
 * Reads a GESADWS_RESPUESTA document through SAX into a GTResponseIdentificacion_ATTRIB holding
 * the return code, the message and the RETURN_SMS value. Each known element's start clears the
 * shared buffer and raises its flag, characters passes the gathered, trimmed text to the matching
 * setter, and the element's end lowers the flag. getResponse returns null unless GESADWS_RESPUESTA
 * opened. That element has to come before the others, because characters writes into the object it
 * creates.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

	public class MySaxHandler_ResponseIdentificacion extends DefaultHandler{

		private boolean ibReturnCode;
		private boolean ibReturnMsg;
		private boolean ibReturnSMS;
		private GTResponseIdentificacion_ATTRIB ll_response;
		private StringBuilder is_texto = new StringBuilder();
		
		@Override
		public void startDocument() throws SAXException {
		}
		
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName,
				Attributes atts) throws org.xml.sax.SAXException {
			is_texto.setLength(0);
			if (localName.equalsIgnoreCase("GESADWS_RESPUESTA")) {
				ll_response = new GTResponseIdentificacion_ATTRIB();
			}else if (localName.equalsIgnoreCase("RETURN_CODE")){
				ibReturnCode=true;
			} else if (localName.equalsIgnoreCase("RETURN_MSG")){
				ibReturnMsg=true;
			} else if (localName.equalsIgnoreCase("RETURN_SMS")){
				ibReturnSMS=true;
			}

		}
		
		
		@Override
		public void characters(char[] ch, int start, int length) {
			// The element's text gathers across calls, and each call stores all of it so far,
			// trimmed; text outside the three elements is ignored.
			String chars = is_texto.append(ch, start, length).toString();
			chars = chars.trim();
			// Checked one by one rather than as else-if, so any flag still raised takes the
			// current text.
			if (ibReturnCode){
				ll_response.setResultcode(chars);
			} if (ibReturnMsg){
				ll_response.setResultMsg(chars);
			} if (ibReturnSMS){
				ll_response.setResultSMS(chars);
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
			} else if (localName.equalsIgnoreCase("RETURN_SMS")){
				ibReturnSMS=false;
			}
		}
		
		@Override
		public void endDocument() throws SAXException {
		}
		
		public GTResponseIdentificacion_ATTRIB getResponse() {
			return ll_response;
		}
		
	}
