package com.alrenix.taxi.search.address.util;

import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.webservice.ksoap.model.Position;

/**
 * Conversions between stored addresses and the service's address model.
 */
public class AddressUtils {

    /**
     * The reverse of BookingDatabaseHelper.transformAddressToDAO: null in gives null out, and the
     * stored coordinates become the address's position.
     */
    public static Address convertAddressDAOToModelAddress(AddressDAO addressDAO) {
        if (addressDAO == null) {
            return null;
        }
        Address address = new Address();
        address.setBuildingNameorNumber(addressDAO.getHouseNo());
        address.setStreetName(addressDAO.getStreetName());
        address.setTownOrDistrict(addressDAO.getTownOrDistrict());
        address.setPostCode(addressDAO.getPostCode());
        address.setPosition(new Position(addressDAO.getLatitude(), addressDAO.getLongitude()));
        return address;
    }
}
