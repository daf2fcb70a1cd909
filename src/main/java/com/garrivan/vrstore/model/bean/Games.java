package com.garrivan.vrstore.model.bean;

/**
 * A game of the store (the "Games" table).
 */
public class Games extends StoreItem {
}
