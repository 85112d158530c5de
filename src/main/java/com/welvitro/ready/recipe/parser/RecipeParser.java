package com.welvitro.ready.recipe.parser;

/**
 * Reads recipes: descriptions of functional tests that the program builds test cases from.
 */
public interface RecipeParser {
}
