package axis.form.objects.grid;

import android.view.View;
import android.widget.FrameLayout;

class AxGrid$3 implements Runnable {
   final AxGrid this$0;
   private final int val$row;

   AxGrid$3(AxGrid axgrid, int row) {
      this.this$0 = axgrid;
      this.val$row = row;
   }

   public void run() {
      if(this.this$0.m_pView == null) {
         return;
      }

      // A row at or beyond m_nValidRowCount makes every missing row up to it get built; otherwise
      // only that one row is redrawn.
      if(this.this$0.m_nValidRowCount <= this.val$row) {
         while(this.this$0.m_nValidRowCount <= this.val$row) {
            AxGrid$axGridRow main = new AxGrid$axGridRow(this.this$0, this.this$0.m_context, this.val$row, AxGridValue$DataType.VERTICAL);
            this.this$0.m_arrRowMain.add(main);
            if(this.this$0.m_bHorScroll) {
               AxGrid$axGridRow row = new AxGrid$axGridRow(this.this$0, this.this$0.m_context, this.val$row, AxGridValue$DataType.HORIZONTAL);
               this.this$0.m_arrRowHor.add(row);
            }

            // Android's addView throws if the child already has a parent, so the row is detached
            // first.
            this.this$0.removeViewFromParent((View)this.this$0.m_arrRowMain.get(this.this$0.m_nValidRowCount));
            if(this.this$0.m_bHorScroll) {
               this.this$0.removeViewFromParent((View)this.this$0.m_arrRowHor.get(this.this$0.m_nValidRowCount));
            }

            // Placement is decided by the requested row, so every row created in one call goes to
            // the same container.
            if(this.val$row < this.this$0.m_nFixedRow) {
               ((FrameLayout)this.this$0.m_pView).addView((View)this.this$0.m_arrRowMain.get(this.this$0.m_nValidRowCount));
               if(this.this$0.m_bHorScroll) {
                  this.this$0.m_pHorHead.addView((View)this.this$0.m_arrRowHor.get(this.this$0.m_nValidRowCount));
               }
            } else {
               this.this$0.m_pContainerMain.addView((View)this.this$0.m_arrRowMain.get(this.this$0.m_nValidRowCount));
               if(this.this$0.m_bHorScroll) {
                  this.this$0.m_pContainerHorData.addView((View)this.this$0.m_arrRowHor.get(this.this$0.m_nValidRowCount));
               }
            }

            ((AxGridRow)this.this$0.m_arrRowMain.get(this.this$0.m_nValidRowCount)).setRow(this.this$0.m_nValidRowCount);
            if(this.this$0.m_bHorScroll) {
               ((AxGridRow)this.this$0.m_arrRowHor.get(this.this$0.m_nValidRowCount)).setRow(this.this$0.m_nValidRowCount);
            }

            // Each created row was renumbered by its list position; asking for row 5 with 3 valid
            // rows creates rows 3, 4 and 5.
            ++this.this$0.m_nValidRowCount;
         }

         // The last built row becomes the draw end before the layout is updated.
         this.this$0.m_nDrawEndIndex = this.this$0.m_nValidRowCount - 1;
         this.this$0.updateGridLayout();
      } else {
         this.this$0.drawRow(this.val$row);
      }

   }
}
