/*
 * Each public method builds a request SoapObject for one operation, with its arguments as
 * properties. It hands that request and a translator to call, which sends it, parses the answer
 * and maps every failure to an AlrenixWebserviceException carrying a message resource. The model
 * classes' translators build the booking and parse most results, and two local translators handle
 * the bare status and the preference list. The one shared instance keeps no state between calls,
 * so the methods can be used in any order.
 */
package com.alrenix.taxi.ws;

import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.webservice.R;
import com.alrenix.taxi.webservice.ksoap.model.BookingResults;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatusExtended;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.webservice.ksoap.model.VerifyAccount2Result;
import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;
import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;

import java.io.IOException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.SAXException;

/**
 * The booking web service over SOAP 1.1 at webservice_url. Calls block (not for the UI thread).
 * A fault "soap:Client.<code>" gives the webservice R string of that name as the message.
 */
public class TaxiBookingService {

	/**
	 * Also the prefix of each SOAPAction, which call builds as this constant plus the operation
	 * name, e.g. NAMESPACE + "bookACab".
	 */
	public static final String NAMESPACE = "http://alrenix.com/taxi/booking/";

	private static final SoapToPOJOTranslator STATUS = new SoapToPOJOTranslator() {

		@Override
		public Object parse(Object soapObj) {

			// The answer is a plain value, so its text is trimmed and must then match a
			// BookingStatus name exactly; otherwise valueOf throws and call reports
			// errorParsingXML.
			return BookingStatus.valueOf(soapObj.toString().trim());
		}
	};

	private static final SoapToPOJOTranslator PREFERENCES = new SoapToPOJOTranslator() {

		@Override
		public Object parse(Object soapObj) {

			// Each child, whatever its name, becomes one string in the order received; an answer
			// with no children gives an empty array.
			SoapObject list = (SoapObject) soapObj;
			String[] preferences = new String[list.getPropertyCount()];
			for (int i = 0; i < preferences.length; i++) {
				// String.valueOf turns a null child into the text "null" rather than failing.
				preferences[i] = String.valueOf(list.getProperty(i));
			}
			return preferences;
		}
	};

	/**
	 * Created lazily by getInstance while holding the class lock, so concurrent first calls still
	 * share one object.
	 */
	private static TaxiBookingService instance;

	private TaxiBookingService() {

	}

	public static synchronized TaxiBookingService getInstance() {

		if (instance == null) {
			instance = new TaxiBookingService();
		}
		return instance;
	}

	public BookingResults bookACab(KSoapBooking booking) throws AlrenixWebserviceException {

		SoapObject request = new SoapObject(NAMESPACE, "bookACab")
				.addProperty("booking", KSoapBooking.POJOtoSoapTranslator.getSoap(booking, NAMESPACE));
		return (BookingResults) call(request, BookingResults.soapToPOJOTranslator);
	}

	public BookingStatus getBookingStatus(String bookingId) throws AlrenixWebserviceException {

		return (BookingStatus) call(byId("getBookingStatus", bookingId), STATUS);
	}

	public BookingStatusExtended getBookingStatusWithVehicleData(String bookingId) throws AlrenixWebserviceException {

		return (BookingStatusExtended) call(byId("getBookingStatusWithVehicleData", bookingId),
				BookingStatusExtended.soapToPOJOTranslator);
	}

	/**
	 * @return the status after the cancellation
	 */
	public BookingStatus cancelBooking(String bookingId) throws AlrenixWebserviceException {

		return (BookingStatus) call(byId("cancelBooking", bookingId), STATUS);
	}

	public String[] getVehiclePreferences() throws AlrenixWebserviceException {

		return (String[]) call(new SoapObject(NAMESPACE, "getVehiclePreferences"), PREFERENCES);
	}

	public VerifyAccount2Result verifyAccount(String accountName, String accountNumber, String password)
			throws AlrenixWebserviceException {

		SoapObject request = new SoapObject(NAMESPACE, "verifyAccount2").addProperty("accountName", accountName)
				.addProperty("accountNumber", accountNumber).addProperty("password", password);
		return (VerifyAccount2Result) call(request, VerifyAccount2Result.soapToPOJOTranslator);
	}

	/**
	 * Each per-booking operation sends only "bookingId", the id as BookingInformation carries it.
	 */
	private static SoapObject byId(String operation, String bookingId) {

		return new SoapObject(NAMESPACE, operation).addProperty("bookingId", bookingId);
	}

	/**
	 * The operation's result through the translator; an answer it cannot read is errorParsingXML.
	 */
	private Object call(SoapObject request, SoapToPOJOTranslator translator) throws AlrenixWebserviceException {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The request must be set as the envelope's output before the transport call, which
		// serialises it.
		envelope.setOutputSoapObject(request);
		// The endpoint is read from resources on every call, so TaxiApplication's context must
		// already be available.
		String url = TaxiApplication.getContext().getString(com.alrenix.taxi.R.string.webservice_url);
		try {
			// The timeout is 20000 ms, and the call blocks until the answer comes or the timeout
			// passes.
			new HttpTransportSE(url, 20000).call(NAMESPACE + request.getName(), envelope);
			Object response = envelope.getResponse();
			// This exception is none of the types caught below, so it leaves call as it is and is
			// not wrapped again.
			if (response == null) {
				throw new AlrenixWebserviceException(R.string.noResultReturned);
			}
			return translator.parse(response);
		} catch (SoapFault fault) {
			throw new AlrenixWebserviceException(faultMessage(fault.faultcode), fault);
		} catch (UnknownHostException e) {
			throw new AlrenixWebserviceException(R.string.serverCouldNotBeFound, e);
		} catch (IOException e) {
			throw new AlrenixWebserviceException(R.string.connectionLost, e);
		} catch (SAXException | RuntimeException e) {
			throw new AlrenixWebserviceException(R.string.errorParsingXML, e);
		}
	}

	private static int faultMessage(String faultCode) {

		try {
			// For "soap:Client.bookingExpired" it looks up an R.string field named
			// "bookingExpired". A code without a dot uses the whole code as the name, because
			// lastIndexOf gives -1 and the substring starts at 0.
			return R.string.class.getField(faultCode.substring(faultCode.lastIndexOf('.') + 1)).getInt(null);
		} catch (ReflectiveOperationException | RuntimeException e) {
			// A missing field, a null code or a field that cannot be read all fall back to
			// general_error.
			return R.string.general_error;
		}
	}
}
