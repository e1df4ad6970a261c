package com.alrenix.taxi.profile.spice.request;

import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.webservice.ksoap.model.VerifyAccount2Result;
import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Verifies the account's name, number and password with the booking service and stores the
 * outcome in the account: verified and saved when the service accepts it, unverified and saved
 * when the service refuses it.
 */
public class VerifyAccountSpiceRequest extends SpiceRequest<VerifyAccount2Result> {

    /**
     * Shared by the profile and the account screens, so either can re-attach to a verification in
     * flight.
     */
    public static final String REQUEST_KEY = VerifyAccountSpiceRequest.class.getCanonicalName() + "_key";

    private final AccountDAO account;

    public VerifyAccountSpiceRequest(AccountDAO account) {
        super(VerifyAccount2Result.class);
        this.account = account;
        // A refused account would be refused again, so the request is sent once.
        setRetryPolicy(null);
    }

    @Override
    public VerifyAccount2Result loadDataFromNetwork() throws Exception {
        final VerifyAccount2Result result;
        try {
            result = TaxiBookingService.getInstance().verifyAccount(account.accountName, account.accountNumber, account.password);
        } catch (AlrenixWebserviceException e) {
            account.verified = false;
            account.save();
            throw e;
        }
        account.verified = true;
        account.save();
        return result;
    }
}
