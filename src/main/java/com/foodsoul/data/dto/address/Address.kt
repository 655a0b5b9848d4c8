package com.foodsoul.data.dto.address

/** A client's delivery address, sent as the body of `client/address/`. */
class Address
