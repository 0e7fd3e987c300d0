package axis.form.objects.grid;

import android.content.Context;
import android.view.MotionEvent;

import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

class AxGrid$axGridHorHead extends AxGridHorizontalHead {
   final AxGrid this$0;

   public AxGrid$axGridHorHead(AxGrid axgrid, Context context) {
      super(context, (AxBaseGrid)axgrid.m_pSelf);
      this.this$0 = axgrid;
   }

   public boolean onTouchEvent(MotionEvent ev) {
      // Touches are not consumed here while the grid scrolls horizontally.
      if(this.this$0.m_bHorScrolling) {
         return false;
      }

      switch(ev.getAction()) {
      // 0 is ACTION_DOWN; a second down while already pressed is swallowed.
      case 0:
         if(this.this$0.m_bPressed) {
            return true;
         }

         this.this$0.m_bPressed = true;
         this.this$0.m_nPressX = ev.getX();
         this.this$0.m_nPressY = ev.getY();
         // x is measured from this head's left edge, starting at m_nFixedColumn. Hidden columns
         // take no width, and a press past the last column leaves m_nSelectedColumn unchanged.
         int nLeft = 0;

         // find the visible scrollable column under the press position
         for(int nCol = this.this$0.m_nFixedColumn; nCol < this.this$0.m_nColumnCount; ++nCol) {
            int nWidth = (int)this.this$0.m_arrColumnInfo[nCol].fWidth;
            if(this.this$0.m_arrColumnInfo[nCol].bVisible) {
               if(this.this$0.m_nPressX >= (float)nLeft && this.this$0.m_nPressX < (float)(nLeft + nWidth)) {
                  this.this$0.m_nSelectedColumn = nCol;
                  break;
               }

               nLeft += nWidth;
            }
         }

         this.this$0.m_nScriptColumn = this.this$0.m_nSelectedColumn;
         if(this.this$0.m_nFixedRow != 0) {
            if(this.this$0.m_nPressY <= (float)this.this$0.m_nHeadTotalHeight) {
               this.this$0.m_nHitPos = 4;
            } else {
               // With head 40, row 30 and a press at y 100, the row is (100 - 40) / 30 = 2.
               this.this$0.m_nSelectedRow = (int)((this.this$0.m_nPressY - (float)this.this$0.m_nHeadTotalHeight) / (float)this.this$0.m_nRowTotalHeight);
               this.this$0.m_nHitPos = 3;
            }
         } else {
            this.this$0.m_nHitPos = 4;
         }

         // Posts the long-press message after 500 ms; a release cancels it.
         this.this$0.m_handlerLongTab.sendEmptyMessageDelayed(0, 500L);
         return true;
      case 1:
         this.this$0.m_handlerLongTab.removeMessages(0);
         if(!this.this$0.m_bPressed) {
            return false;
         }

         if(this.this$0.m_nSelectedColumn >= 0 && this.this$0.m_nPressY <= (float)this.this$0.m_nHeadTotalHeight) {
            fmProperties.foLayoutProperties prop = this.this$0.m_arrColumnInfo[this.this$0.m_nSelectedColumn].prop;
            // Bit 64 marks a sortable column. Each tap flips its m_arrSort state between 0 and 1
            // and sorts with the new value.
            if((prop.m_properties & 64L) > 0L) {
               if(this.this$0.m_arrSort[this.this$0.m_nSelectedColumn] > 0) {
                  this.this$0.sort(this.this$0.m_nSelectedColumn, false, 0);
                  this.this$0.m_arrSort[this.this$0.m_nSelectedColumn] = 0;
               } else {
                  this.this$0.sort(this.this$0.m_nSelectedColumn, false, 1);
                  this.this$0.m_arrSort[this.this$0.m_nSelectedColumn] = 1;
               }

               for(int i = 0; i < this.this$0.m_nColumnCount; ++i) {
                  this.this$0.m_arrHeaderSort[i] = 50;
               }
            } else {
               if(this.this$0.m_nHeaderColumn != this.this$0.m_nSelectedColumn) {
                  this.this$0.m_arrHeaderSort[this.this$0.m_nSelectedColumn] = 50;
               }

               this.this$0.m_nHeaderKey = 6;
               this.this$0.m_nHeaderColumn = this.this$0.m_nSelectedColumn;
            }
         }

         // A release that ends a long press does not also fire event 101.
         if(this.this$0.m_bLongPressed) {
            this.this$0.m_bLongPressed = false;
         } else {
            ObjectUtils.eventCall(this.this$0.m_pSelf, 101);
            this.this$0.m_bClickEventDisable = true;
            // Clicks stay disabled until the handler runs 300 ms later.
            this.this$0.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
         }
      // A release falls through into this reset. Every other action except 2 (ACTION_MOVE) also
      // clears the press state.
      default:
         this.this$0.m_bPressed = false;
         this.this$0.m_nPressX = -1.0F;
         this.this$0.m_nPressY = -1.0F;
         this.this$0.m_nSelectedColumn = -1;
         this.this$0.m_nSelectedRow = -1;
         if(this.this$0.m_nSelectionStyle != 0 && this.this$0.m_nHitPos == 3 || this.this$0.m_nHitPos == 8) {
            this.invalidate();
         }

         return false;
      case 2:
         return true;
      }
   }
}
