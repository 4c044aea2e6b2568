package com.evneren.hfiveasia.module.product.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.ProductProvider;

/** The type of the provider list that ActivityGameList reads from PRODUCT_TYPE_LIST. */
class ProviderListType extends TypeToken<List<ProductProvider>> {
}
