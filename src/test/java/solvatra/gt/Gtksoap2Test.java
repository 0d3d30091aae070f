/*
 * Tests Gtksoap2 against the stub server: the alive check, visit registration in plain and encoded
 * form, document upload, and the network check. url() points at localhost on the http.proxyPort
 * system property, the same port PruebaApp starts the server on.
 */
package solvatra.gt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

/** El servicio de visitas y documentos. */
public class Gtksoap2Test extends PruebaApp {

	private String url() {
		return "http://localhost:" + Integer.getInteger("http.proxyPort") + "/documentos/";
	}

	@Test
	public void activoResponde() throws Exception {
		// -1 with no server listening; once it is up, the stub answers 2.
		assertEquals(-1, new Gtksoap2().Gtksoap2_Activo(url()));
		arrancarServidor(DATOS);
		assertEquals(2, new Gtksoap2().Gtksoap2_Activo(url()));
	}

	@Test
	public void registrovisitaSegunLaEmpresa() throws Exception {
		arrancarServidor(DATOS);
		Gtksoap2 sw = new Gtksoap2();
		sw.setUsuario("0000000004");
		sw.setTlf("600111222");
		sw.setFecha("17/12/2026");
		sw.setHora("08:00:00");
		sw.setInout("E");
		sw.setCliente("CENTRO_123456");
		// A known client returns 1, and the server records the visit with "ejemplo_ref" appended.
		// An unknown client returns -2 and records nothing.
		assertEquals(1, sw.Gtksoap2_Registrovisita(url(), app));
		assertEquals("CENTRO_123456|0000000004|600111222|17/12/2026|08:00:00|E|ejemplo_ref", servidor.visitas.get(0));
		sw.setCliente("NADIE_1");
		assertEquals(-2, sw.Gtksoap2_Registrovisita(url(), app));
		assertEquals(1, servidor.visitas.size());
	}

	@Test
	public void laVisitaCodificadaSeRegistra() throws Exception {
		arrancarServidor(DATOS);
		Attributos visita = new Attributos();
		visita.setUsuario("4");
		visita.setTelefono("600111222");
		visita.setFecha("17/12/2026");
		visita.setHora("08:00:00");
		visita.setCliente("CENTRO_123456");
		visita.setTipo("E");
		// The string from getSms is registered as is, with the reference appended; an empty string
		// returns -1.
		String cadena = visita.getSms();
		assertEquals(1, new Gtksoap2().Gtksoap2_Registrovisita_codificada(url(), cadena));
		assertEquals(cadena + "|ejemplo_ref", servidor.visitas.get(0));
		assertEquals(-1, new Gtksoap2().Gtksoap2_Registrovisita_codificada(url(), ""));

		// The phone is not part of getSms: an empty phone and "999999999" give the same string.
		visita.setTelefono("");
		String sinTelefono = visita.getSms();
		visita.setTelefono("999999999");
		assertEquals(visita.getSms(), sinTelefono);
	}

	@Test
	public void elDocumentoLlegaEntero() throws Exception {
		arrancarServidor(DATOS);
		byte[] documento = new byte[70000];
		for (int i = 0; i < documento.length; i++) {
			// Each byte is i*31 cut to 8 bits; for example i=9 gives 279, stored as 23.
			documento[i] = (byte) (i * 31);
		}
		// The call returns the number of bytes the server got; an empty document returns 0.
		assertEquals(documento.length, new Gtksoap2().Gtksoap2_SetDocument(documento, "solvatra.s3db", url()));
		assertArrayEquals(documento, servidor.documentos.get("solvatra.s3db"));
		assertEquals(0, new Gtksoap2().Gtksoap2_SetDocument(new byte[0], "vacio", url()));
	}

	@Test
	public void laConexionSigueLaRedDelDispositivo() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(new Gtksoap2().checkInternetConnection(app));
		// With no active network the check returns false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(new Gtksoap2().checkInternetConnection(app));
	}
}
