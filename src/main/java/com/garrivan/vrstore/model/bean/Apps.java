package com.garrivan.vrstore.model.bean;

/**
 * An app of the store (the "Apps" table).
 */
public class Apps extends StoreItem {
}
