package com.welvitro.ready.recipe;

import com.welvitro.ready.recipe.parser.RecipeParser;

/**
 * Reads recipes written in JSON.
 */
public class JsonRecipeParser implements RecipeParser {
}
