/*
 * Builds a GTResponseDameTareas_ATTRIB from a SAX parse of a GESADWS_RESPUESTA document.
 * startElement raises a flag for each known element, characters writes the element's trimmed text
 * into either the response or the current task object, and endElement lowers the flag. Closing a
 * TAREA hands the task object to the response and starts a new one, so each TAREA keeps its own
 * fields. The text buffer and flags are shared across callbacks, so one instance serves one parse
 * at a time.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySaxHandler_ResponseDameTareas extends DefaultHandler{

		private boolean ibReturnCode;
		private boolean ibReturnMsg;
		private boolean ibTareasList;
		private boolean ibTarea;
		private boolean ibTarea_id;
		private boolean ibTarea_tipo;
		private boolean ibTarea_desc;
		private boolean ibCheck;
		private boolean ibActiva;
		private boolean ibNotasCoord;
		private boolean ibNotasAux;
		/**
		 * Created only when GESADWS_RESPUESTA opens, so that element must come before any flagged
		 * one; getResponse returns null if it never appears.
		 */
		private GTResponseDameTareas_ATTRIB ll_response;
		private StringBuilder is_texto = new StringBuilder();
		/**
		 * The task being filled, replaced by a fresh object at every TAREA end and at
		 * GESADWS_RESPUESTA start.
		 */
		private GTResponseDameTareas_ATTRIB_TAREAS ll_tareas;
		
		@Override
		public void startDocument() throws SAXException {
		}
		
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName,
				Attributes atts) throws org.xml.sax.SAXException {
			// Cleared at every element start, so text gathered for one element never carries into
			// the next.
			is_texto.setLength(0);
			if (localName.equalsIgnoreCase("GESADWS_RESPUESTA")) {
				ll_response = new GTResponseDameTareas_ATTRIB();
				ll_tareas = new GTResponseDameTareas_ATTRIB_TAREAS();
			}else if (localName.equalsIgnoreCase("RETURN_CODE")){
				ibReturnCode=true;
			} else if (localName.equalsIgnoreCase("RETURN_MSG")){
				ibReturnMsg=true;
			} else if (localName.equalsIgnoreCase("TAREAS_LIST")){
				ibTareasList=true;
			} else if (localName.equalsIgnoreCase("TAREA")){
				ibTarea=true;
			} else if (localName.equalsIgnoreCase("TAREA_ID")){
				ibTarea_id=true;
			} else if (localName.equalsIgnoreCase("TAREA_TIPO")){
				ibTarea_tipo=true;
			} else if (localName.equalsIgnoreCase("TAREA_DESC")){
				ibTarea_desc=true;
			} else if (localName.equalsIgnoreCase("CHECK")){
				ibCheck=true;
			} else if (localName.equalsIgnoreCase("ACTIVA")){
				ibActiva=true;
			} else if (localName.equalsIgnoreCase("NOTAS_COORD")){
				ibNotasCoord=true;
			} else if (localName.equalsIgnoreCase("NOTAS_AUX")){
				ibNotasAux=true;
			}

		}
		
		
		@Override
		public void characters(char[] ch, int start, int length) {
			// Text may arrive in several calls per element; it gathers from the element's start and
			// each call stores all of it so far. Text that arrives with no flag set is ignored.
			String chars = is_texto.append(ch, start, length).toString();
			chars = chars.trim();
			// Separate ifs rather than else-if, so every flag that is up at the same moment takes
			// the same text.
			if (ibReturnCode){
				ll_response.setResultcode(chars);
			} if (ibReturnMsg){
				ll_response.setResultMsg(chars);
			} if (ibTarea_id){
				// Task fields go into ll_tareas whether or not a TAREA is open, and they reach the
				// response only at the next TAREA end.
				ll_tareas.setTareaID(chars);
			} if (ibTarea_tipo){
				ll_tareas.setTareaCap(chars);
			} if (ibTarea_desc){
				ll_tareas.setTareaDesc(chars);
			} if (ibCheck){
				ll_tareas.setCheck(chars);
			} if (ibActiva){
				ll_tareas.setActiva(chars);
			} if (ibNotasCoord){
				ll_tareas.setNotasCoord(chars);
			} if (ibNotasAux){
				ll_tareas.setNotasAux(chars);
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
			} else if (localName.equalsIgnoreCase("TAREAS_LIST")){
				ibTareasList=false;
			} else if (localName.equalsIgnoreCase("TAREA")){
				ibTarea=false;
				// The finished task goes to the response before ll_tareas is replaced; swapping
				// these two lines would hand over an empty task.
				ll_response.setTareas(ll_tareas);
				ll_tareas = new GTResponseDameTareas_ATTRIB_TAREAS();
			} else if (localName.equalsIgnoreCase("TAREA_ID")){
				ibTarea_id=false;
			} else if (localName.equalsIgnoreCase("TAREA_TIPO")){
				ibTarea_tipo=false;
			} else if (localName.equalsIgnoreCase("TAREA_DESC")){
				ibTarea_desc=false;
			} else if (localName.equalsIgnoreCase("CHECK")){
				ibCheck=false;
			} else if (localName.equalsIgnoreCase("ACTIVA")){
				ibActiva=false;
			} else if (localName.equalsIgnoreCase("NOTAS_COORD")){
				ibNotasCoord=false;
			} else if (localName.equalsIgnoreCase("NOTAS_AUX")){
				ibNotasAux=false;
			}
		}
		
		@Override
		public void endDocument() throws SAXException {
		}
		
		public GTResponseDameTareas_ATTRIB getResponse() {
			return ll_response;
		}
		
}
