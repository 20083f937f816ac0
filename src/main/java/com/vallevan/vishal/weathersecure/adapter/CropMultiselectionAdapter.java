package com.vallevan.vishal.weathersecure.adapter;

/**
 * Only the type of a field in CreateNewPortfolioFragment; nothing creates it.
 */
public class CropMultiselectionAdapter {
}
