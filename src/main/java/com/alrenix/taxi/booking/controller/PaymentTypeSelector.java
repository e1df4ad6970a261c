package com.alrenix.taxi.booking.controller;

import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.configuration.AppConfigurationManager;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;

/**
 * when booking booking type is selected
 */
public class PaymentTypeSelector {

	/**
	 * 
	 * @return account payment if the current account is verified and account
	 *         payment is enabled, otherwise cash
	 */
	public static PaymentType selectPaymentType() {
		// Account payment needs both a verified current account and account payment enabled in the
		// app configuration. If either is missing, the result is cash.
		boolean isAccountType = AccountDAO.getCurrentAccount().verified
				&& AppConfigurationManager
						.isAccountEnabled(TaxiApplication.getContext());
		return isAccountType ? PaymentType.ACCOUNT : PaymentType.CASH;
	}

}
