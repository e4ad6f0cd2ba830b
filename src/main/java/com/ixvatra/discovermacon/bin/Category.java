package com.ixvatra.discovermacon.bin;

/*
 * Classe qui représente une catégorie de places : son libellé et son identifiant (1 à 8)
 */
public class Category {

	private String label;
	private int id;

	public Category(String label, int id) {
		this.label = label;
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public int getId() {
		return id;
	}
}
