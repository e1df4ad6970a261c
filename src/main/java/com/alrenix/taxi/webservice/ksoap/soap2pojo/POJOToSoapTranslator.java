package com.alrenix.taxi.webservice.ksoap.soap2pojo;

/**
 * Turns a model object (null gives null) into the SoapObject sent.
 */
public interface POJOToSoapTranslator {

    Object getSoap(Object obj, String namespace);
}
