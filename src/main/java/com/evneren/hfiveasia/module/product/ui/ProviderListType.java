/*
 * Gives Gson the full generic type of a list of ProductProvider, so a JSON array can be parsed
 * into that list.
 */
package com.evneren.hfiveasia.module.product.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.ProductProvider;

class ProviderListType extends TypeToken<List<ProductProvider>> {
}
