/*
 * Serves many unrelated callback interfaces from one class, choosing behaviour by the kind passed
 * to the constructor: apply, d, e and onPurchasesUpdated branch on it, while the other overrides
 * ignore it. The billing callbacks work with BillingManager. Product details fill
 * BillingManager.productDetails, which launchBillingFlow reads, and purchase queries set or clear
 * the IS_PREMIUM_USER preference that isPremiumUser reads. In apply, the default branch flattens a
 * u1.b_2 into a Bundle and kind 28 rebuilds a u1.b_2 from such a Bundle, so the keys written by
 * one must match those read by the other.
 */
package ads

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.acknowledgePurchase
import com.google.firebase.datatransport.TransportRegistrar
import com.inmobi.media.jh

import gc.n2_2

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.Objects

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import l2.r0_2
import l2.v_2

import lb.h0

import od.f0_2

import prefs.PreferenceStore

/**
 * kind is fixed at construction, and a value with no branch of its own falls to the else branches.
 * For example, kind 1 takes the Bundle-writing path in apply and calls TransportRegistrar.a in d.
 */
class MultiHandler(val kind: Int) : ProductDetailsResponseListener, PurchasesResponseListener, PurchasesUpdatedListener, j9.d_2, kb.f_2, v1.d_2, g3.h_2, s2.p_2, j9.f_2, b8.j, xb.e_2 {
  /**
   * Casts the argument to r0_2, so any other type throws ClassCastException; the field read is not
   * kept.
   */
  override fun accept(o: Any) {
    val result = o as r0_2
    result.b.javaClass
  }

  override fun apply(o: Any): Any? {
    when(this.kind){
      // Kind 10 turns the n2_2 request into a string through hc.a_2.a.j and returns it as UTF-8
      // bytes.
      10 -> {
        val request = o as n2_2
        kc.a_2.b.javaClass
        return hc.a_2.a.j(request).toByteArray(Charset.forName("UTF-8"))
      }
      11 -> {
        val instanceCreator = o as s2.m_2
        return instanceCreator.e().javaClass.simpleName
      }
      // Kind 12 hands the route's p().b to lb.r_2.r together with a MultiHandler(14), whose kind
      // 14 branch returns field c of an s1.r0_2.
      12 -> {
        val route = o as v_2
        val id = route.p().b
        return h0.i(lb.r_2.r(id, MultiHandler(14)))
      }
      14 -> {
        val bAid = o as s1.r0_2
        return bAid.c
      }
      16 -> {
        return o as m3.q_2
      }
      19 -> {
        val adDetails = o as f0_2
        return adDetails.toByteArray()
      }
      20 -> {
        val flashLatestAttempt = o as p3.a_2
        return flashLatestAttempt.b
      }
      21 -> {
        val flashLatestAttempt = o as p3.a_2
        return flashLatestAttempt.c
      }
      // Kind 28 rebuilds a u1.b_2 from a Bundle. Every optional key that is absent gets a fixed
      // fallback: Int.MIN_VALUE for ints and -3.4028235E38f, the negative of Float.MAX_VALUE, for
      // floats.
      28 -> {
        val bundle = o as Bundle
        var spannableString  = bundle.getCharSequence(u1.b_2.r)
        if (spannableString != null) {
          // Span entries are applied only when text exists. Each entry carries start, end, flags,
          // a type and an optional args Bundle.
          val spanInfoList: ArrayList<Bundle>? = bundle.getParcelableArrayList(u1.b_2.s)
          if (spanInfoList != null) {
            val spanned: SpannableString = SpannableString.valueOf(spannableString)
            spannableString = spanned
            for(item in spanInfoList) {
              val spanInfo = item as Bundle
              val start = spanInfo.getInt(u1.d_2.a)
              val end = spanInfo.getInt(u1.d_2.b)
              val flags = spanInfo.getInt(u1.d_2.c)
              val type = spanInfo.getInt(u1.d_2.d, -1)
              val args = spanInfo.getBundle(u1.d_2.e)
              // Type 1 needs a string and an int in args, type 2 needs three ints, and type 3
              // needs none. Missing args for type 1 or 2 throws NullPointerException, and unknown
              // types, including the default -1, are skipped.
              when (type) {
                1 -> {
                  args!!
                  val familyName = Objects.requireNonNull(args.getString(u1.g_2.c)) as String
                  spanned.setSpan(u1.g_2(
                    familyName, args.getInt(u1.g_2.d)),  start, end, flags)
                }
                2 -> {
                  args!!
                  spanned.setSpan(u1.h_2(
                    args.getInt(u1.h_2.d),  args.getInt(u1.h_2.e),
                    args.getInt(u1.h_2.f)), start, end, flags)
                }
                3 -> {
                  spanned.setSpan(u1.e_2(), start, end, flags)
                }
              }
            }
          }
        } else {
          spannableString = null
        }

        val textAlignment = bundle.getSerializable(u1.b_2.t) as Layout.Alignment?
        val multilineTextAlignment = bundle.getSerializable(u1.b_2.u) as Layout.Alignment?
        var bitmap : Bitmap? = bundle.getParcelable(u1.b_2.v)

        // The bitmap is taken directly when it is stored as a Parcelable. Otherwise it is decoded
        // from the PNG bytes that the writing branch stores, and it stays null if neither is
        // present.
        if (bitmap == null) {
          val byteArray : ByteArray?  = bundle.getByteArray(u1.b_2.w)
          if (byteArray != null) {
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
          }
        }

        val lineSpacingAdd : Float
        val lineSpacingMultiplier : Int
        // The two line-spacing values are read as a pair, so if either key is missing both fall
        // back. For example, x present with y absent gives -3.4028235E38f and Int.MIN_VALUE.
        if (bundle.containsKey(u1.b_2.x) && bundle.containsKey(u1.b_2.y)){
          lineSpacingAdd = bundle.getFloat(u1.b_2.x)
          lineSpacingMultiplier = bundle.getInt(u1.b_2.y)
        } else {
          lineSpacingAdd = -3.4028235E38f
          lineSpacingMultiplier = Int.MIN_VALUE

        }


        val paddingTop: Int = if (bundle.containsKey(u1.b_2.z)) {
          bundle.getInt(u1.b_2.z)
        } else {
          Int.MIN_VALUE
        }


        val textSize: Float = if (bundle.containsKey(u1.b_2.A)) {
          bundle.getFloat(u1.b_2.A)
        } else {
          -3.4028235E38f
        }
        val backgroundColor: Int = if (bundle.containsKey(u1.b_2.B)) {
          bundle.getInt(u1.b_2.B)
        } else {
          Int.MIN_VALUE
        }

        val verticalType: Int
        val insetBottom: Float
        // Like the line-spacing pair, insetBottom and verticalType are taken only when both keys
        // exist.
        if (bundle.containsKey(u1.b_2.D) && bundle.containsKey(u1.b_2.C)) {
          insetBottom = bundle.getFloat(u1.b_2.D)
          verticalType = bundle.getInt(u1.b_2.C)
        } else {
          insetBottom = -3.4028235E38f
          verticalType = Int.MIN_VALUE
        }
        val verticalPosition: Float = if (bundle.containsKey(u1.b_2.E)) {
          bundle.getFloat(u1.b_2.E)
        } else {
          -3.4028235E38f
        }
        val line: Float =
          if (bundle.containsKey(u1.b_2.F)) {
            bundle.getFloat(u1.b_2.F)
          } else {
            -3.4028235E38f
          }

        // windowFillEqualsParent ends true only when key G is present and key H holds true. G
        // present with H false gives false, and so does H true with G absent. windowColor falls
        // back to -16777216 when G is absent.
        var windowFillEqualsParent = false
        val windowColor: Int =
          if (bundle.containsKey(u1.b_2.G)) {
            windowFillEqualsParent = true
            bundle.getInt(u1.b_2.G)
          } else {
            -16777216
          }

        windowFillEqualsParent =
          if (bundle.getBoolean(u1.b_2.H, false))
            windowFillEqualsParent
          else
            false


        val shadowColor :Int= if (bundle.containsKey(u1.b_2.I)){
          bundle.getInt(u1.b_2.I)
        } else {
          Int.MIN_VALUE
        }

        // shadowRadius falls back to 0.0f rather than to the float marker used for the other
        // fields.
        val shadowRadius: Float = if(bundle.containsKey(u1.b_2.J)){
          bundle.getFloat(u1.b_2.J)
        } else{
          0.0f
        }

       return u1.b_2(spannableString, textAlignment, multilineTextAlignment, bitmap, lineSpacingAdd, lineSpacingMultiplier, paddingTop, textSize,
         backgroundColor, verticalType, insetBottom, verticalPosition, line, windowFillEqualsParent, windowColor, shadowColor,
         shadowRadius)
      }
      else -> {
        // The default branch writes a u1.b_2 into a Bundle that kind 28 can read back.
        val cue = o as u1.b_2
        val cueBitmap = cue.d

        var bitmap =  cueBitmap

        var bundle = Bundle()

        if(cue.a != null) {
          var spannableString =  cue.a!!
          bundle.putCharSequence(u1.b_2.r, spannableString)
          // Span entries are gathered only when the text is Spanned. Types 1, 2 and 3 match the
          // cases that kind 28 rebuilds, and the list key is left out when no span is found.
          if (spannableString is Spanned) {

            val spanned : Spanned =  spannableString
            var bundles  : ArrayList<Bundle> = ArrayList()

            for(span in spanned.getSpans(0, spanned.length, u1.g_2::class.java)) {
              val rubySpan: u1.g_2 =  span as u1.g_2

              rubySpan.javaClass

              val rubyArgs = Bundle();
              rubyArgs.putString(u1.g_2.c, rubySpan.a)
              rubyArgs.putInt(u1.g_2.d, rubySpan.b)
              bundles.add(u1.d_2.a(spanned, rubySpan, 1, rubyArgs))
            }

            for (span in spanned.getSpans(0, spanned.length, u1.h_2::class.java)) {
              val emphasisSpan : u1.h_2 = span as u1.h_2
              emphasisSpan.javaClass
              val emphasisArgs = Bundle()
              emphasisArgs.putInt(u1.h_2.d, emphasisSpan.a)
              emphasisArgs.putInt(u1.h_2.e, emphasisSpan.b)
              emphasisArgs.putInt(u1.h_2.f, emphasisSpan.c)
              bundles.add(u1.d_2.a(spanned, emphasisSpan, 2, emphasisArgs))
            }

            for (span in spanned.getSpans(0, spanned.length, u1.e_2::class.java)) {
              val verticalSpan : u1.e_2 = span as u1.e_2
              bundles.add(u1.d_2.a(spanned, verticalSpan, 3, null))
            }

            if(bundles.isEmpty() == false) {
              bundle.putParcelableArrayList(u1.b_2.s, bundles)
            }
          }
        }

        // All scalar fields are written unconditionally, so kind 28 takes every present-key path
        // on this Bundle, and a fallback marker written here comes back unchanged.
        bundle.putSerializable(u1.b_2.t, cue.b)
        bundle.putSerializable(u1.b_2.u, cue.c)

        val lineSpacingAdd = cue.e
        bundle.putFloat(u1.b_2.x, lineSpacingAdd)
        bundle.putInt(u1.b_2.y, cue.f)
        bundle.putInt(u1.b_2.z, cue.g)

        val textSize = cue.h
        bundle.putFloat(u1.b_2.A, textSize)

        val backgroundColor = cue.i
        bundle.putInt(u1.b_2.B, backgroundColor)

        val verticalType = cue.n
        bundle.putInt(u1.b_2.C, verticalType)

        val insetBottom = cue.o
        bundle.putFloat(u1.b_2.D, insetBottom)
        val verticalPosition = cue.j
        bundle.putFloat(u1.b_2.E, verticalPosition)
        val line = cue.k
        bundle.putFloat(u1.b_2.F, line)
        val windowFillEqualsParent = cue.l
        // Both G and H are always written, so on reading, windowFillEqualsParent equals the stored
        // cue.l.
        bundle.putBoolean(u1.b_2.H, windowFillEqualsParent)
        val windowColor = cue.m
        bundle.putInt(u1.b_2.G, windowColor)
        val shadowColor = cue.p
        bundle.putInt(u1.b_2.I, shadowColor)
        bundle.putFloat(u1.b_2.J, cue.q)
        // The bitmap is stored as PNG bytes under key w and never as a Parcelable. The quality
        // argument 0 has no effect for PNG, which is lossless.
        if(bitmap!=null) {
          val stream = ByteArrayOutputStream()
          v1.b_2.i(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream))
          bundle.putByteArray(u1.b_2.w, stream.toByteArray())
        }
        return bundle
      }
    }
  }

  /**
   * Returns true when the first three ids match one of two fixed triples and either the fourth id
   * matches that triple's fourth value or majorVersion is 2. Any other combination gives false.
   */
  override fun b(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
    return if (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) true else id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
  }

  override fun c(e: Exception) {
  }

  /**
   * Kind 24 calls TransportRegistrar.c, kind 25 calls b, and every other kind calls a, each with
   * the given container.
   */
  override fun d(container: rh.m_2): Any? {
    return when(this.kind) {
      24 -> {
        TransportRegistrar.c(container)
      }
      25 -> {
        TransportRegistrar.b(container)
      }
      else -> {
        TransportRegistrar.a(container)
      }
    }
  }

  /**
   * Kind 17 returns a single m3.l_2 built from p3.h_2.N8 and 16; every other kind returns a single
   * n3.d_2.
   */
  override fun e(): Array<s2.m_2> {
    val factories: Array<s2.m_2> = when (this.kind) {
      17 -> {
        arrayOf<s2.m_2>(m3.l_2(p3.h_2.N8, 16))
      }
      else -> {
        arrayOf<s2.m_2>(n3.d_2())
      }
    }

    return factories
  }

  /**
   * Only on API level 34 does this test anything. It copies a 1x1 ALPHA_8 bitmap to HARDWARE
   * config and returns true when that copy is null; on every other level it returns false. Both
   * temporary bitmaps are recycled before returning.
   */
  override fun get(): Any {
    val sdkInt = Build.VERSION.SDK_INT
    val ret: Boolean
    if (sdkInt == 34) {
      val bitmap24 = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
      val hardwareBitmap = bitmap24.copy(Bitmap.Config.HARDWARE, false)
      bitmap24.recycle()
      ret = hardwareBitmap == null
      if (Log.isLoggable("GainmapWorkaroundCalc", 2)) {
          Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=$ret")
      }
      hardwareBitmap?.recycle()
    } else {
      ret = false
    }
    return  ret
  }

  /**
   * Keeps only the first product, or null for an empty list, whatever the response code;
   * launchBillingFlow returns early while this is null.
   */
  override fun onProductDetailsResponse(billingResult: BillingResult, result: QueryProductDetailsResult) {
    val productDetailsList: List<ProductDetails> = result.productDetailsList
    BillingManager.productDetails = productDetailsList.firstOrNull()
  }

  /**
   * Kind 8 forwards to jh.b and every other kind to jh.a, passing the result and list as received.
   */
  override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
    when (kind) {
      8 -> {
        jh.b(result, list)
      }
      else -> {
        jh.a(result, list)
      }
    }
  }

  /**
   * Receives the subscription query started by BillingManager.onPurchasesUpdated. An empty list
   * clears IS_PREMIUM_USER. A non-empty list sets it true if any purchase has state 1, PURCHASED
   * in the billing library, and leaves it unchanged when none do, for example when all are
   * pending.
   */
  override fun onQueryPurchasesResponse(result: BillingResult, list: List<Purchase>) {
    if (list.isEmpty()) {
      com.zenrenia.timestamp.TSApp.prefs
      PreferenceStore.putBoolean("IS_PREMIUM_USER", false)
      return
    }
    for (purchase in list) {
      if (purchase.purchaseState == 1) {
        if (!purchase.isAcknowledged) {
          // Unacknowledged purchases are acknowledged on BillingManager's IO scope, and the flag
          // is set true at once without waiting for that call.
          BillingManager.scope.launch(Dispatchers.IO) {
            val builder = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
            BillingManager.client.acknowledgePurchase(builder.build())
          }
        }
        com.zenrenia.timestamp.TSApp.prefs
        PreferenceStore.putBoolean("IS_PREMIUM_USER", true)
      }
    }
  }
}
