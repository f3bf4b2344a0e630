package com.fenrenix.deeper.entity.bean.contact;

/**
 * One postal address of a contact read from the phone (ContactFromPhone.addAddress).
 */
public class Address
{
}
