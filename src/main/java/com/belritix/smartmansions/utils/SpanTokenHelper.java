/*
 * Finds a token pair, applies the given styles to the text between them, then cuts both tokens
 * out.
 */
package com.belritix.smartmansions.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Styles the text between the first two occurrences of a token and removes both tokens, e.g.
 * "Read our ##terms## here" gives "Read our terms here" with the spans on "terms".
 */
public class SpanTokenHelper {

  /**
   * Text without a pair of tokens is returned unchanged.
   */
  public CharSequence setSpanBetweenTokens(CharSequence a_Text, String a_Token, CharacterStyle... a_Styles) {
    int l_TokenLength = a_Token.length();
    int l_Start = a_Text.toString().indexOf(a_Token);
    // The second search starts after the first token, so the two tokens never overlap.
    int l_End = l_Start < 0 ? -1 : a_Text.toString().indexOf(a_Token, l_Start + l_TokenLength);

    if (l_End < 0) {
      return a_Text;
    }
    SpannableStringBuilder l_Builder = new SpannableStringBuilder(a_Text);
    for (CharacterStyle l_Style : a_Styles) {
      l_Builder.setSpan(l_Style, l_Start + l_TokenLength, l_End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // The closing token is deleted first so the opening token's indices stay valid. In the
    // example, start 9 and end 16 give a span of 11 to 16. Deleting 16 to 18 and then 9 to 11
    // shifts the span to 9 to 14, exactly "terms".
    l_Builder.delete(l_End, l_End + l_TokenLength);
    l_Builder.delete(l_Start, l_Start + l_TokenLength);
    return l_Builder;
  }
}
