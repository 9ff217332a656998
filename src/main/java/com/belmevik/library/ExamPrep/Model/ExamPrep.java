/*
 * Declares an empty class that has no fields or methods of its own.
 */
package com.belmevik.library.ExamPrep.Model;

public class ExamPrep {
}
