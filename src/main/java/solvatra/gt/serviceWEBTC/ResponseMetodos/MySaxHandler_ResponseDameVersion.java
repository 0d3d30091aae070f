/*
 * Collects the return code, ACTUALIZA and RUTA_ACTU of a GESADWS_RESPUESTA document into a
 * GTResponseDameVersion_ATTRIB during a SAX parse. startElement clears the shared text buffer and
 * raises the flag for a known element, characters writes the trimmed text under each raised flag,
 * and endElement lowers it. The result object exists only once the root element has opened, and
 * getResponse returns null before that.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

	public class MySaxHandler_ResponseDameVersion extends DefaultHandler{

		private boolean ibReturnCode;
		private boolean ibReturnActu;
		private boolean ibReturnRuta;
		private GTResponseDameVersion_ATTRIB ll_response;
		private StringBuilder is_texto = new StringBuilder();
		
		@Override
		public void startDocument() throws SAXException {
		}
		
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName,
				Attributes atts) throws org.xml.sax.SAXException {
			is_texto.setLength(0);
			if (localName.equalsIgnoreCase("GESADWS_RESPUESTA")) {
				ll_response = new GTResponseDameVersion_ATTRIB();
			} else if (localName.equalsIgnoreCase("RETURN_CODE")){
				ibReturnCode=true;
			} else if (localName.equalsIgnoreCase("ACTUALIZA")){
				ibReturnActu=true;
			} else if (localName.equalsIgnoreCase("RUTA_ACTU")){
				ibReturnRuta=true;
			}

		}
		
		
		@Override
		public void characters(char[] ch, int start, int length) {
			// Each call stores the element's text gathered so far, trimmed; text outside the three
			// elements is ignored.
			String chars = is_texto.append(ch, start, length).toString();
			chars = chars.trim();
			// For text delivered as " 1" and then "0 ", the first call stores "1" and the second
			// stores "10", so the last call leaves the full value.
			if (ibReturnCode){
				ll_response.setResultcode(chars);
			} if (ibReturnActu){
				ll_response.setResultActualiza(chars);
			} if (ibReturnRuta){
				ll_response.setResultRutaActu(chars);
			}
		}
		

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			if (localName.equalsIgnoreCase("GESADWS_RESPUESTA")) {
			}else if (localName.equalsIgnoreCase("RETURN_CODE")){
				ibReturnCode=false;
			} else if (localName.equalsIgnoreCase("ACTUALIZA")){
				ibReturnActu=false;
			} else if (localName.equalsIgnoreCase("RUTA_ACTU")){
				ibReturnRuta=false;
			}
		}
		
		@Override
		public void endDocument() throws SAXException {
		}
		
		public GTResponseDameVersion_ATTRIB getResponse() {
			return ll_response;
		}
		
	}
