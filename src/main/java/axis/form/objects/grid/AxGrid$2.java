package axis.form.objects.grid;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

class AxGrid$2 implements Runnable {
   final AxGrid this$0;

   AxGrid$2(AxGrid axGrid) {
      this.this$0 = axGrid;
   }

   public void run() {
      // The grid may not have a view yet, and nothing is built until it does.
      if(this.this$0.m_pView == null) {
         return;
      }

      try {
         // Rows are only added here, never removed, so the row lists grow to the size of
         // m_arrGridInfo.
         if(this.this$0.m_nValidRowCount < this.this$0.m_arrGridInfo.size()) {
            this.this$0.m_nValidRowCount = this.this$0.m_arrGridInfo.size();
            if(this.this$0.m_arrRowMain.size() < this.this$0.m_nValidRowCount) {
               int i = this.this$0.m_arrRowMain.size();

               while(i < this.this$0.m_nValidRowCount) {
                  AxGrid$axGridRow row = new AxGrid$axGridRow(this.this$0, this.this$0.m_context, i, AxGridValue$DataType.VERTICAL);
                  this.this$0.m_arrRowMain.add(row);
                  if(this.this$0.m_bHorScroll) {
                     AxGrid$axGridRow rowHor = new AxGrid$axGridRow(this.this$0, this.this$0.m_context, i, AxGridValue$DataType.HORIZONTAL);
                     this.this$0.m_arrRowHor.add(rowHor);
                  }

                  // Rows below m_nFixedRow go straight into m_pView so they stay pinned; the rest
                  // go into the scrolling containers.
                  if(i < this.this$0.m_nFixedRow) {
                     ((FrameLayout)this.this$0.m_pView).addView((View)this.this$0.m_arrRowMain.get(i));
                     if(this.this$0.m_bHorScroll) {
                        this.this$0.m_pHorHead.addView((View)this.this$0.m_arrRowHor.get(i));
                     }
                  } else {
                     this.this$0.m_pContainerMain.addView((View)this.this$0.m_arrRowMain.get(i));
                     if(this.this$0.m_bHorScroll) {
                        this.this$0.m_pContainerHorData.addView((View)this.this$0.m_arrRowHor.get(i));
                     }
                  }

                  ++i;
               }
            }
         }

         // drawRows runs even when no rows were added.
         this.this$0.drawRows();
      } catch (Exception e) {
         // Any failure is logged and swallowed so it does not escape the runnable.
         Log.w("Axis", "axGrid refresh Exception");
      }

   }
}
