package com.alrenix.taxi.webservice.ksoap.soap2pojo;

/**
 * Turns a SoapObject read back into a model object.
 */
public interface SoapToPOJOTranslator {

    Object parse(Object soapObj);
}
